/*
 * Checks that a FragmentCallback for a private fragment method, with an argument bound in advance,
 * survives being parcelled across activity recreation. The same retained task fragment then
 * delivers a result to the recreated fragment's method, bound arguments first.
 */
package com.garlevio.android.voicestorm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CallbackTest {
  public static class HostActivity extends FragmentActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Only on first creation: after recreate the fragment manager restores the list fragment, so
      // adding it again would give two.
      if (savedInstanceState == null) {
        getSupportFragmentManager().beginTransaction().add(new ListFragment(), "list").commitNow();
      }
    }
  }

  public static class ListFragment extends HelperFragment {
    /**
     * Static so it records calls on whichever instance receives them; nothing in the test clears
     * it.
     */
    static final List<Object> calls = new ArrayList<>();

    private void onPostsLoaded(long categoryId, String response) {
      calls.add(this);
      calls.add(categoryId);
      calls.add(response);
    }
  }

  public static class LoadTask extends TaskFragment {
  }

  @Test
  public void resultReachesThePrivateMethodOfTheRecreatedFragmentBoundArgsFirst() {
    ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
    FragmentManager fm = controller.get().getSupportFragmentManager();
    ListFragment before = (ListFragment) fm.findFragmentByTag("list");
    LoadTask task = TaskFragment.getInstance(fm, LoadTask.class);
    FragmentCallback callback = before.createCallback("onPostsLoaded").withArgs(465L);

    // The callback rides in a Parcel across the recreation, as in an Intent or arguments.
    Parcel parcel = Parcel.obtain();
    parcel.writeParcelable(callback, 0);
    controller.recreate();
    parcel.setDataPosition(0);
    Callback restored = parcel.readParcelable(Callback.class.getClassLoader());

    FragmentManager newFm = controller.get().getSupportFragmentManager();
    assertSame(task, TaskFragment.getInstance(newFm, LoadTask.class));
    task.deliver(restored, "page 1");
    shadowOf(Looper.getMainLooper()).idle();

    ListFragment after = (ListFragment) newFm.findFragmentByTag("list");
    assertNotSame(before, after);
    // Expected order: the receiving fragment, then the bound 465L, then the delivered result "page
    // 1".
    assertEquals(Arrays.asList(after, 465L, "page 1"), ListFragment.calls);
  }
}

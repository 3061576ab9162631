/*
 * Checks the app's generated data-binding classes under Robolectric at SDK 35, with layouts
 * inflated in the app theme. The tests cover a variable shown after executePendingBindings, an
 * observable field that schedules a rebind and takes a checkbox tap back, an included layout bound
 * with its parent, a merge layout inside CreatorView, and the error for a layout that has no
 * binding class. Every inflate passes a null parent and attachToRoot false.
 */
package com.garlevio.android.voicestorm.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.submit.model.SubmitNameItemViewModel;
import com.garlevio.dsapi.v1.type.DsApiUserAward;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataBindingTest {
  /**
   * Wrapped in AppTheme so that theme attributes used by the layouts resolve during inflation.
   */
  private final LayoutInflater inflater =
      LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

  @Test
  public void inflatedBindingFindsItsViewsAndShowsItsVariable() {
    ItemAwardBadgeBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_award_badge, null, false);
    assertTrue(binding instanceof AwardItemBinding);
    assertEquals(R.id.item_award_badge_icon, binding.awardIcon.getId());

    binding.setAward(new DsApiUserAward("Top sharer", "Shared 10 posts"));
    // setAward only marks the binding dirty, so the text stays empty until executePendingBindings
    // applies it.
    assertEquals("", binding.nameText.getText().toString());
    binding.executePendingBindings();
    assertEquals("Top sharer", binding.nameText.getText().toString());
    assertEquals("Shared 10 posts", binding.dateText.getText().toString());
  }

  @Test
  public void observableFieldChangeRebindsAndTapsWriteBack() {
    SubmitNameItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_submit_name, null, false);
    SubmitNameItemViewModel viewModel = new SubmitNameItemViewModel();
    binding.setViewModel(viewModel);
    binding.executePendingBindings();
    assertFalse(binding.checkBox.isChecked());

    // Setting the observable field schedules a rebind instead of applying it. Idling the main
    // looper runs the rebind, and only then is the box checked.
    viewModel.getEnabled().set(true);
    assertTrue(binding.hasPendingBindings());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(binding.checkBox.isChecked());

    // The tap turns the box off, and the two-way binding writes false back into the view model's
    // field.
    binding.checkBox.performClick();
    assertFalse(viewModel.getEnabled().get());
  }

  @Test
  public void includedLayoutIsBoundWithItsParent() {
    LoginSsoBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_sso, null, false);
    assertTrue(binding.footer instanceof FooterBindingImpl);
    // The included layout's root sits directly in the parent binding's root.
    assertSame(binding.getRoot(), binding.footer.getRoot().getParent());
    // The included binding stays dirty until its parent's executePendingBindings also runs it.
    assertTrue(binding.footer.hasPendingBindings());
    binding.executePendingBindings();
    assertFalse(binding.footer.hasPendingBindings());
  }

  @Test
  public void mergeLayoutIsBoundOverItsTopLevelViews() {
    CreatorView creatorView = new CreatorView(inflater.getContext());
    DsApiUserOverview user = new DsApiUserOverview();
    user.displayName = "Ann Lee";
    creatorView.setUserOverview(user);
    shadowOf(Looper.getMainLooper()).idle();
    // The name is the first child of CreatorView's second top-level child, as the merged layout
    // places it.
    TextView name = (TextView) ((ViewGroup) creatorView.getChildAt(1)).getChildAt(0);
    assertEquals("Ann Lee", name.getText().toString());
  }

  @Test
  public void layoutWithoutBindingClassFailsNamingIt() {
    try {
      // This layout has no binding class, so inflate must throw IllegalArgumentException with the
      // layout's name in the message. fail() catches the case where it returns.
      DataBindingUtil.inflate(inflater, R.layout.profile_community_options, null, false);
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("profile_community_options"));
    }
  }
}

/*
 * Checks that an observer registered on one post's observable hears that post's changes, and hears
 * none once unregistered, while the repository still applies the later change.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlevio.dsapi.v1.type.DsApiPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostRepositoryTest {
  @Test
  public void observersOfAPostHearItsChangesUntilTheyUnregister() {
    DsApiPost post = new DsApiPost();
    post.postId = "p1";
    PostRepository.cachePosts(Collections.singletonList(post));
    // The test drains the main looper after each repository call, so any work those calls post has
    // run before the assertions.
    shadowOf(Looper.getMainLooper()).idle();

    List<Boolean> bookmarkedStates = new ArrayList<>();
    PostRepository.PostObserver observer = new PostRepository.PostObserver() {
      @Override public void onPostChanged(DsApiPost changed) {
        bookmarkedStates.add(changed.isBookmarkedByUser);
      }
    };
    PostRepository.getPostObservable("p1").registerObserver(observer);

    PostRepository.setPostBookmarked("p1", true);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Collections.singletonList(true), bookmarkedStates);

    PostRepository.getPostObservable("p1").unregisterObserver(observer);
    PostRepository.markShared("p1");
    shadowOf(Looper.getMainLooper()).idle();
    // Still one entry: markShared ran after unregistering, so the observer was not called, yet
    // getPost shows the flag was set.
    assertEquals(1, bookmarkedStates.size());
    assertTrue(PostRepository.getPost("p1").isSharedByUser);
  }
}

/*
 * Tests ChannelTaskFragment's static helpers that filter the member's connected channels for a
 * post and choose the default selection. setUp installs a session holding four channels, and
 * tearDown swaps in an empty session, so the static session does not carry over. Each test edits
 * the shared post's direct shares or provider and checks which channel ids and channel types come
 * back.
 */
package com.garlevio.android.voicestorm.channel;

import static org.junit.Assert.assertEquals;

import com.garlevio.dsapi.v1.DsApiSession;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Which of the member's channels a post may go to. */
public class ChannelTaskFragmentTest {
  /**
   * A new post for each test, since JUnit builds a fresh instance per test method, so fields set
   * in one test do not reach another.
   */
  private final DsApiPost post = new DsApiPost();

  @Before
  public void setUp() {
    DsApiSession session = new DsApiSession();
    // Four channels with ids 1 to 4. Only the last constructor argument differs among the first
    // three, and channel 4 is the one the first test expects to be dropped.
    session.getProfile().channels = List.of(new DsApiUserChannel(1, "Twitter", "ann", false, true),
        new DsApiUserChannel(2, "LinkedIn", "Ann", false, false), new DsApiUserChannel(3, "LinkedInPage", "Co", false, true),
        new DsApiUserChannel(4, "SMS", "phone", false, true));
    // The helpers read the channels through the static session instance, so it must be set before
    // any of them is called.
    DsApiSession.setInstance(session);
  }

  @After
  public void tearDown() {
    DsApiSession.setInstance(new DsApiSession());
  }

  /**
   * Reduces channels to their ids, in order, so the lists can be compared with List equality.
   */
  private static List<Long> ids(List<DsApiUserChannel> channels) {
    List<Long> ids = new ArrayList<>();
    channels.forEach(c -> ids.add(c.userChannelId));
    return ids;
  }

  @Test
  public void unsupportedProvidersAreLeftOutAndDefaultsPicked() {
    // With no direct shares, no provider and false for the second argument, channel 4 is dropped,
    // leaving 1, 2 and 3 in their input order.
    List<DsApiUserChannel> channels = ChannelTaskFragment.getConnectedChannels(post, false, null);
    assertEquals(List.of(1L, 2L, 3L), ids(channels));
    // The defaults are 1 and 3, the kept channels built with true as the last argument. Channel 4
    // also has true but was already filtered out.
    assertEquals(List.of(1L, 3L), ids(ChannelTaskFragment.getDefaultSelectedChannels(channels)));
  }

  @Test
  public void directSharesRestrictTheChannelTypes() {
    // Setting one direct share narrows both the channels and the channel types to that provider
    // string.
    post.directShares = List.of(new DsApiDirectShare("LinkedIn"));
    assertEquals(List.of(2L), ids(ChannelTaskFragment.getConnectedChannels(post, false, null)));
    assertEquals(List.of("LinkedIn"), ChannelTaskFragment.getChannelTypes(post, false));
  }

  @Test
  public void aReactionGoesOnlyToThePostsNetwork() {
    post.provider = "LinkedIn";
    // With true as the second argument, the post's provider decides the result: 2 and 3, whose
    // provider strings both begin with it, stay and 1 does not.
    assertEquals(List.of(2L, 3L), ids(ChannelTaskFragment.getConnectedChannels(post, true, null)));
    assertEquals(List.of("LinkedIn"), ChannelTaskFragment.getChannelTypes(post, true));
  }
}

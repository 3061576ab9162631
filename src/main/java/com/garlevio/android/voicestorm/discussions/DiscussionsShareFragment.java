package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;

/** The shares tab of a post's discussions: who shared it. */
public class DiscussionsShareFragment extends UserListFragment {
  public static DiscussionsShareFragment newInstance(Bundle args) {
    DiscussionsShareFragment f = new DiscussionsShareFragment();
    f.setArguments(args);
    return f;
  }

  @Override protected String getPath() {
    return "posts/" + getPostId() + "/shares";
  }
}

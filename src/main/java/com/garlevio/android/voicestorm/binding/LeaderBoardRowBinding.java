package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dscore.ui.components.DsTextView;

/** View binding for leaderboard_row: a board's name over the member's row in it; tapping opens the board. */
public final class LeaderBoardRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  private final DsTextView nameText;
  @NonNull
  private final LeaderboardItemBinding member;

  private LeaderBoardRowBinding(@NonNull LinearLayout rootView, @NonNull DsTextView nameText,
      @NonNull LeaderboardItemBinding member) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.member = member;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderBoardRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.leaderboard_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LeaderBoardRowBinding((LinearLayout) root, root.findViewById(R.id.leaderboard_row_name),
        new LeaderboardItemBinding(null, root.findViewById(R.id.leaderboard_row_member)));
  }

  /** The member's rank, name and points in this board (the row's member part hides without one). */
  public void bindMember(@Nullable DsApiLeaderboardUser user) {
    member.setUser(user);
    member.username.setText(user != null && user.user != null ? user.user.displayName : null);
    member.points.setText(user != null ? String.valueOf(user.points) : null);
    member.executePendingBindings();
  }

  /** The board's name; the row's tag is the board's id, which the click hands on. */
  public void bindLeaderboard(@NonNull DsApiLeaderboard leaderboard) {
    nameText.setText(leaderboard.name);
    rootView.setTag(leaderboard.leaderboardId);
  }

  public void bindClickListener(@NonNull LeaderBoardListFragment fragment) {
    rootView.setOnClickListener(fragment::onBoardClick);
  }
}

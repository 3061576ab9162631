/*
 * Binds a leaderboard rank object to the title and subtitle views. setLeaderBoardRank and
 * invalidateAll each set a dirty bit and request a rebind, and executeBindings later copies the
 * rank's title and subtitle into the two views. The container, list and refresh layout are only
 * located and untagged. No observables are registered, so edits inside the same Rank show only
 * after the setter or invalidateAll runs again.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment;
import com.garlevio.dscore.ui.components.DsTextView;

/** Concrete binding for fragment_leaderboard: the board's title and the member's standing over the ranks. */
public class LeaderboardBindingImpl extends LeaderboardBinding {
  // 0x1 rank, 0x2 full rebind
  private long mDirtyFlags = -1L;

  public LeaderboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects 5 tagged views, and the private constructor reads them by slot: 0
    // refresh layout, 1 container, 2 title, 3 subtitle, 4 list.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
  }

  private LeaderboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (DsTextView) bindings[2],
        (DsTextView) bindings[3], (RecyclerView) bindings[4], (SwipeRefreshLayout) bindings[0]);
    container.setTag(null);
    titleText.setTag(null);
    subtitleText.setTag(null);
    list.setTag(null);
    refreshLayout.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with bit 0x2, so the first pass sets both texts, to null if no rank
    // has been set yet.
    invalidateAll();
  }

  @Override
  public void setLeaderBoardRank(@Nullable LeaderBoardRankFragment.Rank leaderBoardRank) {
    mLeaderBoardRank = leaderBoardRank;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x3 covers both bits, so flags 0x1 after a new rank and 0x2 after invalidateAll both
    // refresh the texts.
    if ((dirtyFlags & 0x3L) != 0) {
      LeaderBoardRankFragment.Rank rank = mLeaderBoardRank;
      TextViewBindingAdapter.setText(titleText, rank != null ? rank.title : null);
      TextViewBindingAdapter.setText(subtitleText, rank != null ? rank.subtitle : null);
    }
  }
}

/*
 * Base binding for the leaderboard fragment layout. It exposes the container, title and subtitle
 * texts, list and swipe-refresh layout, and holds a bindable rank value. The static inflate
 * methods create instances. The rank setter is abstract, so a concrete subclass decides how
 * storing a rank updates the views.
 */
package com.garlevio.android.voicestorm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class LeaderboardBinding extends ViewDataBinding {
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final DsTextView titleText;
	@NonNull
	public final DsTextView subtitleText;
	@NonNull
	public final RecyclerView list;
	@NonNull
	public final SwipeRefreshLayout refreshLayout;
	/**
	 * Rank shown by the layout. It is protected so a subclass setter can assign it, and it stays
	 * null until one does.
	 */
	@Bindable
	protected LeaderBoardRankFragment.Rank mLeaderBoardRank;

	/**
	 * A subclass calls this with the five views from the inflated layout, in the parameter order
	 * shown.
	 */
	protected LeaderboardBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, DsTextView titleText, DsTextView subtitleText, RecyclerView list, SwipeRefreshLayout refreshLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.container = container;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.list = list;
		this.refreshLayout = refreshLayout;
	}

	@NonNull
	public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater,
	                                         @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater,
	                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// Inflates fragment_leaderboard with the given binding component; the three-argument
		// overload passes the default component.
		return ViewDataBinding.<LeaderboardBinding>inflateInternal(inflater, R.layout.fragment_leaderboard, root, attachToRoot, component);
	}

	@Nullable
	public LeaderBoardRankFragment.Rank getLeaderBoardRank() {
		// Returns the rank currently stored in the field, or null if none has been stored.
		return mLeaderBoardRank;
	}

	public abstract void setLeaderBoardRank(@Nullable LeaderBoardRankFragment.Rank LeaderBoardRank);
}

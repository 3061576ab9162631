/*
 * Shows one leaderboard, whose id comes from the fragment's arguments, as a header above a ranked
 * list. onCreateView wires pull-to-refresh to LeaderBoardViewModel.loadRanks and starts the first
 * load with the spinner on. The view model posts either the board, which showRanks turns into the
 * header and a new RankAdapter, or an error. The adapter marks the member's own row with the
 * primary colour, white text and elevation.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.binding.LeaderboardBinding
import com.garlevio.android.voicestorm.binding.LeaderboardRankItemBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser

/** One leaderboard's ranks, the member's own row raised and in the community's colour; pull to refresh. */
class LeaderBoardRankFragment : HelperFragment() {
	/** The header: the board's name and the member's standing. */
	class Rank(@JvmField val title: String?, @JvmField val subtitle: String?)

	private lateinit var binding: LeaderboardBinding
	private lateinit var viewModel: LeaderBoardViewModel
	private var leaderboardId = 0L
	private var userId = 0L

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = LeaderboardBinding.inflate(inflater, container, false)
		// Scoped to this fragment, so the view model and its last posted board outlive a view
		// rebuilt after rotation.
		viewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel::class.java)
		leaderboardId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.LeaderboardId")
		userId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.UserId")
		binding.list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		binding.refreshLayout.setColorSchemeColors(*VoiceStormApp.getThemeColors())
		binding.refreshLayout.setOnRefreshListener { viewModel.loadRanks(leaderboardId) }
		// Tied to the view's lifecycle, so delivery stops when the view is destroyed and a new
		// view gets the last board again.
		viewModel.ranks.observe(viewLifecycleOwner) { showRanks(it) }
		viewModel.loadError.observe(viewLifecycleOwner) {
			binding.refreshLayout.isRefreshing = false
			// A toast appears only when handleApiErrors returns false; a null error just stops the
			// spinner.
			if (it != null && !handleApiErrors(false, null, null, it)) {
				ViewUtils.showToast(context, ErrorMessages.getErrorMessage(context, getString(R.string.leaderboard_load_error_default), it))
			}
		}
		binding.refreshLayout.isRefreshing = true
		viewModel.loadRanks(leaderboardId)
		return binding.root
	}

	private fun showRanks(board: DsApiLeaderboard) {
		binding.refreshLayout.isRefreshing = false
		val users = board.users ?: emptyList()
		val member = users.firstOrNull { it.user?.id == userId }
		// A name passed in the arguments wins; otherwise the member's display name from the board
		// is used.
		val name = getArgumentsBundle().getString("com.garlevio.android.voicestorm.UserName") ?: member?.user?.displayName
		// When the member is not on this board, the subtitle is null.
		binding.leaderBoardRank = Rank(board.name,
			member?.let { getString(R.string.leaderboard_member_rank, name, it.rank, it.points) })
		// Each load replaces the adapter, so the list shows only the latest board.
		binding.list.adapter = RankAdapter(users)
	}

	private inner class RankAdapter(private val users: List<DsApiLeaderboardUser>) : RecyclerView.Adapter<RankAdapter.Holder>() {
		inner class Holder(val item: LeaderboardRankItemBinding) : RecyclerView.ViewHolder(item.root)

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
			Holder(LeaderboardRankItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

		override fun getItemCount() = users.size

		override fun onBindViewHolder(holder: Holder, position: Int) {
			val user = users[position]
			val mine = user.user?.id == userId
			holder.item.setUser(user)
			holder.item.setImageResolver(viewModel)
			holder.item.setAvatarAlpha(1f)
			holder.item.setBackgroundColor(if (mine) VoiceStormApp.getPrimaryColor() else null)
			holder.item.setTextColor(if (mine) Color.WHITE else null)
			// 4 dp in pixels, so a density of 2 gives 8 px.
			holder.item.setElevation(if (mine) resources.displayMetrics.density * 4 else 0f)
			// Applies the bindings now instead of at the next frame, so a recycled row doesn't
			// briefly show the previous user's colours.
			holder.item.executePendingBindings()
		}
	}

	companion object Factory {
		/**
		 * Gives "LeaderBoardRankFragment.FRAGMENT_TAG".
		 */
		fun tag(): String = LeaderBoardRankFragment::class.java.simpleName + ".FRAGMENT_TAG"
	}
}

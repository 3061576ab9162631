/*
 * Lists a user's leaderboards and opens a leaderboard's rank screen when its row is clicked. The
 * user id comes from the arguments and falls back to the session user. Loading starts when the
 * view is created and again on refresh. The view model's board list and error observers then
 * either rebuild the table or show a message. An optional flag opens the first leaderboard once,
 * automatically.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.binding.LeaderBoardRowBinding
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiSession
import com.garlevio.dsapi.v1.type.DsApiLeaderboard

class LeaderBoardListFragment : ProgressFragment() {
    /**
     * Cleared after the first automatic open, so later reloads stay on the list.
     */
    private var autoOpenFirst = false
    private lateinit var viewModel: LeaderBoardViewModel
    private var userId: Long = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel::class.java)
        userId = getArgumentsBundle().getLong(
            "com.garlevio.android.voicestorm.UserId",
            DsApiSession.getInstance().userId
        )
        autoOpenFirst = getArgumentsBundle().getBoolean("BUNDLE_AUTO_OPEN_FIRST", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        setContentLayout(R.layout.fragment_all_leaderboards)
        showMessage(getString(R.string.progress_bar_loading), true)
        // Observers are bound to viewLifecycleOwner, so each new view registers them again after
        // requesting a load.
        viewModel.loadLeaderboards(userId)
        observeViewModel()
        return rootView
    }

    override fun onRefresh() {
        super.onRefresh()
        viewModel.loadLeaderboards(userId)
    }

    private fun observeViewModel() {
        viewModel.boardList.observe(viewLifecycleOwner) {
            updateBoardList(
                it
            )
        }
        viewModel.loadError.observe(viewLifecycleOwner) {
            showLoadError(
                it
            )
        }
    }

    private fun updateBoardList(boardList: List<DsApiLeaderboard>) {
        // The table is rebuilt on each update from viewModel.getLeaderboards(userId); the
        // boardList passed in is only checked for emptiness.
        val parent = findChildView(R.id.all_leaderboards_table) as ViewGroup
        parent.removeAllViews()
        var userFound = false
        val list = viewModel.getLeaderboards(userId)
        for (leaderboard in list) {
            val rowBinding = LeaderBoardRowBinding.inflate(LayoutInflater.from(context), parent, true)
            val memberMap = viewModel.getMemberMap(userId)
            if (memberMap == null) {
                continue
            }
            // Each row binds the member entry keyed by its leaderboard id, the leaderboard itself,
            // and this fragment as the click target.
            rowBinding.bindMember(memberMap[leaderboard.leaderboardId])
            rowBinding.bindLeaderboard(leaderboard)
            rowBinding.bindClickListener(this)
            userFound = true
        }
        // The loading message is cleared only once at least one row has been bound.
        if (userFound) {
            showMessage(null, false)
        }
        // Example: with the flag set and three boards, the first leaderboard opens and the flag
        // turns false; otherwise the progress indicator is hidden.
        if (autoOpenFirst && boardList.isNotEmpty()) {
            autoOpenFirst = false
            openLeaderboardRank(list[0].leaderboardId)
        } else {
            val rootView = this.rootView as ViewGroup
            ViewUtils.hideProgress(rootView)
        }
    }

    private fun showLoadError(e: DsApiError?) {
        if (e != null) {
            // A false result means handleApiErrors left the error unhandled, so a
            // leaderboard-specific message is shown instead; a null error does nothing.
            if (!handleApiErrors(true, getString(R.string.profile_load_error_default), null, e)) {
                showMessage(
                    ErrorMessages.getErrorMessage(
                        context,
                        R.string.leaderboard_load_error_default,
                        e
                    ),
                    false
                )
            }
        }
    }

    private fun openLeaderboardRank(leaderboardId: Long) {
        LeaderBoardRankActivity.Factory.launch(
            helperActivity!!, leaderboardId, userId,
            getArgumentsBundle().getString("com.garlevio.android.voicestorm.UserName")
        )
    }

    fun onBoardClick(v: View) {
        // The view tag is read as a leaderboard id; a click on an untagged view is ignored.
        val tag = v.tag ?: return
        openLeaderboardRank(tag as Long)
    }

    companion object Factory {
        private val tag: String = LeaderBoardListFragment::class.java.simpleName + ".FRAGMENT_TAG"

        fun create(): LeaderBoardListFragment {
            return LeaderBoardListFragment()
        }
    }
}

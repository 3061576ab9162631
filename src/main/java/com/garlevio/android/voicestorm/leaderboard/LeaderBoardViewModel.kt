/*
 * Loads leaderboards on the app's task executor and posts them through LiveData. loadLeaderboards
 * reads a member's board list and then each board in turn. It caches the boards and the member's
 * row in each, keyed by user id. loadRanks reads one board for the rank screen. Either load posts
 * to loadError when a response has no result.
 */
package com.garlevio.android.voicestorm.leaderboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.ApiCall
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiLeaderboards

/** A member's leaderboards with the member's row in each, and one board's ranks. */
class LeaderBoardViewModel : ViewModel() {
	private val boards = HashMap<Long, List<DsApiLeaderboard>>()
	private val members = HashMap<Long, Map<Long, DsApiLeaderboardUser?>>()
	private val _boardList = MutableLiveData<List<DsApiLeaderboard>>()
	private val _ranks = MutableLiveData<DsApiLeaderboard>()
	private val _loadError = MutableLiveData<DsApiError?>()

	val boardList: LiveData<List<DsApiLeaderboard>> get() = _boardList
	val ranks: LiveData<DsApiLeaderboard> get() = _ranks
	val loadError: LiveData<DsApiError?> get() = _loadError

	/** GET users/{id}/leaderboards, then each board's page for its name and the member's row. */
	fun loadLeaderboards(userId: Long) {
		VoiceStormApp.getInstance().taskExecutor.execute {
			val response = ApiCall.get("users/$userId/leaderboards", DsApiLeaderboards::class.java).execute()
			val ids = response.result?.leaderboards
			// Posts the response's error, which may itself be null.
			if (ids == null) {
				_loadError.postValue(response.error)
				return@execute
			}
			val list = ArrayList<DsApiLeaderboard>()
			val memberMap = HashMap<Long, DsApiLeaderboardUser?>()
			for (id in ids) {
				val board = ApiCall.get("leaderboards/${id.leaderboardId}", DsApiLeaderboard::class.java).execute()
				// The first board that fails stops the whole load: nothing is cached and the
				// boards read so far are dropped.
				if (board.result == null) {
					_loadError.postValue(board.error)
					return@execute
				}
				list.add(board.result)
				// Null when the member is not ranked on that board; the key is still added.
				memberMap[id.leaderboardId] = board.result.users?.firstOrNull { it.user?.id == userId }
			}
			synchronized(this) {
				boards[userId] = list
				members[userId] = memberMap
			}
			_boardList.postValue(list)
		}
	}

	/** GET leaderboards/{id}: the board with its ranked members. */
	fun loadRanks(leaderboardId: Long) {
		VoiceStormApp.getInstance().taskExecutor.execute {
			val response = ApiCall.get("leaderboards/$leaderboardId", DsApiLeaderboard::class.java).execute()
			if (response.result != null) _ranks.postValue(response.result) else _loadError.postValue(response.error)
		}
	}

	/**
	 * An unloaded user gets an empty list here, while getMemberMap returns null.
	 */
	@Synchronized
	fun getLeaderboards(userId: Long): List<DsApiLeaderboard> = boards[userId] ?: emptyList()

	@Synchronized
	fun getMemberMap(userId: Long): Map<Long, DsApiLeaderboardUser?>? = members[userId]

	fun getUserImages(user: DsApiLeaderboardUser?): Map<String, DsApiImageInfo>? = user?.user?.images
}

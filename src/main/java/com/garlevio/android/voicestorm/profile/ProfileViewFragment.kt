/*
 * Shows one member's profile. `load` asks ProfileTaskFragment for the member and for their awards,
 * and the replies come back by method name through createCallback to onUserLoaded and
 * onAwardsLoaded, which fill the binding. The member shown is the USER_ID argument or, without
 * one, the signed-in member, and only that own profile is editable. A new photo takes three steps:
 * the system picker, then ImageCropActivity, then uploadAvatar. The upload's reply goes to
 * onUserLoaded, just as a fresh load does. Pull to refresh and the error handling both lead back
 * to `load`.
 */
package com.garlevio.android.voicestorm.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.ChannelIconBinder
import com.garlevio.android.voicestorm.activity.ActivityLauncher
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.binding.FragmentProfileBinding
import com.garlevio.android.voicestorm.binding.ItemAwardBadgeBinding
import com.garlevio.android.voicestorm.binding.MemberAwardBinding
import com.garlevio.android.voicestorm.leaderboard.LeaderboardManager
import com.garlevio.android.voicestorm.profile.model.ProfileUser
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSession
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.garlevio.dsapi.v1.type.DsApiUserAwards

/**
 * A member's profile: picture, name, points and share statistics, awards (tap for the detail) and
 * the way to the leaderboards. On the own profile, Change photo picks an image, crops it
 * (ImageCropActivity) and uploads the JPEG.
 */
class ProfileViewFragment : HelperFragment() {
	private lateinit var binding: FragmentProfileBinding
	private var userId = 0L
	private var user: DsApiUser? = null

	/**
	 * The property initializer registers this during construction, before the fragment starts, as
	 * the result API requires. The crop screen hands back the cropped image's uri under IMAGE_URI,
	 * and the upload starts only for an OK result that carries one.
	 */
	private val cropImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
		val uri: Uri? = result.data?.getParcelableExtra(IMAGE_URI)
		if (result.resultCode == Activity.RESULT_OK && uri != null) {
			// The spinner stays on until onUserLoaded gets the upload's reply, which holds the
			// member with the new picture.
			binding.setLoading(true)
			tasks().uploadAvatar(uri, createCallback("onUserLoaded"))
		}
	}

	/**
	 * The picker gives null when the member backs out, so nothing follows. A picked uri goes to
	 * the crop screen first rather than straight to the upload.
	 */
	private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
		if (uri != null) {
			cropImage.launch(Intent(requireContext(), ImageCropActivity::class.java).putExtra(IMAGE_URI, uri))
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentProfileBinding.inflate(inflater, container, false)
		// A push message names the member as a String, the app's screens as a long.
		userId = getArgumentsBundle().get(USER_ID)?.toString()?.toLongOrNull() ?: DsApiSession.getInstance().userId
		// Only the signed-in member's own profile gets the Change photo action.
		binding.setEditable(userId == DsApiSession.getInstance().userId)
		binding.refreshLayout.setOnRefreshListener { load() }
		binding.editProfileButton.setOnClickListener { pickImage.launch("image/*") }
		// The leaderboards button is hidden when the leaderboard settings say so.
		binding.viewLeaderboardsButton.visibility = if (LeaderboardManager.LeaderboardSettingsHolder.isLeaderboardHidden()) View.GONE else View.VISIBLE
		binding.viewLeaderboardsButton.setOnClickListener {
			ActivityLauncher.launch(requireContext(), ActivityLauncher.NavigationTarget.AllLeaderboards,
				BundleBuilder.create().putLong(USER_ID, userId).putString("com.garlevio.android.voicestorm.UserName", user?.displayName).build())
		}
		load()
		return binding.root
	}

	/**
	 * The task fragment is looked up in childFragmentManager on each call instead of being kept in
	 * a field.
	 */
	private fun tasks() = ProfileTaskFragment.getInstance(childFragmentManager)

	/**
	 * Also reached by name, as the retry callback that onUserLoaded hands to handleApiErrors.
	 */
	@CallbackKeep
	private fun load() {
		binding.setLoading(true)
		// Both requests are sent together. Only onUserLoaded clears the loading state, so the
		// awards reply never affects it.
		tasks().loadUser(userId, createCallback("onUserLoaded"))
		tasks().loadAwards(userId, createCallback("onAwardsLoaded"))
	}

	@CallbackKeep
	private fun onUserLoaded(response: DsApiResponse<DsApiUser>) {
		// The refresh spinner stops before the success check, so a failed load stops it too.
		binding.refreshLayout.isRefreshing = false
		binding.setLoading(false)
		if (!ApiResponses.isSuccess(response)) {
			handleApiErrors(true, getString(R.string.profile_load_error_default), createCallback("load"), response.error)
			return
		}
		// The member is kept so the leaderboards button can pass on the display name.
		user = response.result
		binding.setProfileUser(ProfileUser(user))
		binding.displayNameText.text = user!!.displayName
		ChannelIconBinder.loadImage(binding.root.findViewById<ImageView>(R.id.profile_avatar), user!!.images,
			"drawable/ic_user", null, user!!.id, false, "circle", 0)
	}

	@CallbackKeep
	private fun onAwardsLoaded(response: DsApiResponse<DsApiUserAwards>) {
		// Old badges are removed first so a refresh does not list them twice. A failed or empty
		// reply leaves the list empty and shows no error.
		binding.badgesLayout.removeAllViews()
		for (award in response.result?.awards ?: emptyList()) {
			// With attachToParent true, each inflated row is added straight to badgesLayout.
			val row = ItemAwardBadgeBinding.inflate(layoutInflater, binding.badgesLayout, true)
			row.setAward(award)
			row.executePendingBindings()
			row.root.setOnClickListener { showAward(award) }
		}
	}

	/** The award's detail; the layout puts the title at award_title and the text at award_description. */
	private fun showAward(award: DsApiUserAward) {
		// The view is inflated without a parent because the dialog hosts it.
		val detail = MemberAwardBinding.inflate(layoutInflater, null, false)
		detail.titleText.text = award.title
		detail.descriptionText.text = award.description
		AlertDialog.Builder(requireContext()).setView(detail.root).setPositiveButton(android.R.string.ok, null).show()
	}

	companion object {
		val TAG: String = ProfileViewFragment::class.java.simpleName + ".FRAGMENT_TAG"
		private const val USER_ID = "com.garlevio.android.voicestorm.UserId"
		private const val IMAGE_URI = "com.garlevio.android.voicestorm.ImageUri"

		fun newInstance() = ProfileViewFragment()
	}
}

package com.garlevio.android.voicestorm.media

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dsg.mobile.dsgconnect.R
import java.util.Locale

/**
 * Lets the member pick the captions of a video: "Off" or one of the track's languages, named in
 * the app's language. The choice is kept as the preferred caption language.
 */
class SelectTextTrackDialog : DialogFragment() {
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val args = requireArguments()
		val languages = args.getStringArrayList(ARG_LANGUAGES).orEmpty()
		val locale = args.getSerializable(ARG_LOCALE) as Locale
		val names = listOf(getString(R.string.captions_off)) + languages.map { Locale.forLanguageTag(it).getDisplayLanguage(locale) }
		val checked = languages.indexOf(args.getString(ARG_SELECTED)) + 1
		return AlertDialog.Builder(requireContext())
			.setTitle(R.string.captions_title)
			.setSingleChoiceItems(names.toTypedArray(), checked) { dialog, which ->
				selectedLanguage = if (which == 0) null else languages[which - 1]
				dialog.dismiss()
			}
			.create()
	}

	companion object {
		private const val ARG_LANGUAGES = "languages"
		private const val ARG_SELECTED = "selected"
		private const val ARG_LOCALE = "locale"

		/** The caption language the member picked last (null: captions off). */
		@JvmStatic
		var selectedLanguage: String? = null

		@JvmStatic
		fun show(fragmentManager: FragmentManager, textTrack: TextTrack, locale: Locale) {
			SelectTextTrackDialog().apply {
				arguments = Bundle().apply {
					putStringArrayList(ARG_LANGUAGES, ArrayList(textTrack.languages))
					putString(ARG_SELECTED, textTrack.selectedLanguage)
					putSerializable(ARG_LOCALE, locale)
				}
			}.show(fragmentManager, SelectTextTrackDialog::class.java.name)
		}
	}
}

/*
 * Shows a switch list of mobile and email notification preferences. It loads them through
 * NotificationTaskFragment when PostRepository says they are needed, and otherwise uses the stored
 * copy. Toggles are collected in changedPreferences, keyed by preference id, which survives
 * recreation in a Parcels-wrapped bundle entry and overrides the server state when rows are bound.
 * A save menu entry appears once anything changed; on a successful save the results are stored in
 * PostRepository and the screen closes. Results arrive in methods referenced by name in
 * createCallback strings, so names and strings must stay in step.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.PostRepository
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference
import org.parceler.Parcels

class NotificationSettingsFragment : ProgressFragment() {
	
	lateinit var recyclerView: RecyclerView
	/**
	 * Preference id to the switch state the user chose; empty means nothing to save and hides the
	 * save entry.
	 */
	lateinit var changedPreferences: MutableMap<String, Boolean>

	/**
	 * Shows a loading message, then asks the task fragment to load; the result arrives in
	 * onUserNotificationPreferences.
	 */
	@CallbackKeep
	private fun fetchPreferences() {
		showMessage(getString(R.string.progress_bar_loading), true)
		NotificationTaskFragment.getInstance(fragmentManager)
				.loadPreferences(createCallback("onUserNotificationPreferences"))
	}
	
	/**
	 * Hides the progress message and rebuilds the adapter from PostRepository's stored
	 * preferences, so it must only run once they are saved there.
	 */
	private fun setupPreferenceList() {
		showMessage(null, false)
		recyclerView.adapter = PreferenceAdapter(PostRepository.getNotificationPreferences())
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Reads the map back under the same key onSaveInstanceState writes, keeping unsaved
		// toggles across recreation.
		changedPreferences = if (savedInstanceState == null) {
			HashMap()
		} else {
			Parcels.unwrap(savedInstanceState.getParcelable("CHANGED_NOTIFICATION_PREFERENCES"))
		}
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		setContentLayout(R.layout.fragment_notification_setting)
		swipeRefreshLayout.isEnabled = false
		recyclerView = findChildView(R.id.notification_settings_recycler) as RecyclerView
		requireActivity().title = getString(R.string.fragment_title_notification_settings)
		setHasOptionsMenu(true)
		
		// Both paths reach setupPreferenceList: directly from the stored copy, or after a
		// successful fetch.
		if (PostRepository.needsNotificationPreferences()) {
			fetchPreferences()
		} else {
			setupPreferenceList()
		}
		
		return rootView
	}
	
	/**
	 * onPrepareOptionsMenu adds just the save entry, so any selection is treated as save and the
	 * whole changed map is posted.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		NotificationTaskFragment.getInstance(fragmentManager).savePreferences(changedPreferences,
				createCallback("onPostUserNotificationPreferences"))
		
		return true
	}
	
	@CallbackKeep
	fun onPostUserNotificationPreferences(result: NotificationTaskFragment.PreferencesResult) {
		// On success the returned preferences replace the stored ones and the activity goes back;
		// on failure the map is kept so the user can try again.
		if (ApiResponses.isSuccess(result.response)) {
			PostRepository.saveNotificationPreferences(result)
			ViewUtils.showToast(context, getString(R.string.success))
			requireActivity().onBackPressed()
		} else {
			handleApiErrors(true, null, null, result.response.error)
		}
	}
	
	override fun onPrepareOptionsMenu(menu: Menu) {
		// Clearing first rebuilds the menu on every invalidateOptionsMenu call, so the save entry
		// appears or disappears with the map's contents.
		menu.clear()
		if (!changedPreferences.isEmpty()) {
			menu.add(getString(R.string.notification_settings_save)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
		}
		super.onPrepareOptionsMenu(menu)
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		outState.putParcelable("CHANGED_NOTIFICATION_PREFERENCES", Parcels.wrap(changedPreferences))
		super.onSaveInstanceState(outState)
	}
	
	@CallbackKeep
	fun onUserNotificationPreferences(result: NotificationTaskFragment.PreferencesResult) {
		if (ApiResponses.isSuccess(result.response)) {
			PostRepository.saveNotificationPreferences(result)
			setupPreferenceList()
		} else {
			// fetchPreferences is passed as the callback for the error handling.
			handleApiErrors(true, null, createCallback("fetchPreferences"), result.response.error)
		}
	}
	
    companion object {
        val fragmentTag: String = NotificationSettingsFragment::class.java.name +
                ".FRAGMENT_TAG"

    }

    private inner class PreferenceAdapter
	/**
	 * Flattens two lists into one sequence: mobile header and rows, then email header and rows,
	 * each section omitted when its list is empty.
	 */
	constructor(result: NotificationTaskFragment.PreferencesResult) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		
		private var emailPreferences: List<DsApiUserNotificationPreference> = result.emailPreferences
		private var mobilePreferences: List<DsApiUserNotificationPreference> = result.mobilePreferences
		
		// With 3 mobile and 2 email preferences the count is (3+1)+(2+1)=7.
		override fun getItemCount(): Int {
			var itemCount = 0

			if (!mobilePreferences.isEmpty()) {
				// extra 1 for header row
                itemCount += mobilePreferences.size + 1
			}
			
			if (!emailPreferences.isEmpty()) {
				// extra 1 for header row
				itemCount += emailPreferences.size + 1
			}
			
			return itemCount
		}

        private var headerType = 0
        private val itemType = 1

        // Positions are shifted past the mobile section before checking for the email header; with
        // 3 mobile, position 4 becomes 0 and is the email header, while 5 and 6 are email rows.
        override fun getItemViewType(pos: Int): Int {
            var position = pos
			if (!mobilePreferences.isEmpty()) {
				// first item is header
				if (position == 0) {
                    return headerType
                }
				position -= mobilePreferences.size + 1
			}
			if (!emailPreferences.isEmpty()
					&& position == 0) {
                // header row
                return headerType
            }
			return itemType
		}
		
		// Row indexes are position minus one within each section; with 3 mobile, position 2 binds
		// mobilePreferences[1] and position 6 binds emailPreferences[1] after the shift by 4.
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
			var position = pos
			
			if (!mobilePreferences.isEmpty()) {
				// first item is header
				if (position == 0) {
                    (holder as HeaderViewHolder).bindHeader(getString(R.string.notification_settings_header_mobile))
                } else if (position > 0 && position <= mobilePreferences.size) {
					(holder as SwitchableViewHolder).bind(mobilePreferences[position - 1])
				}
				position -= mobilePreferences.size + 1
			}
			if (!emailPreferences.isEmpty()) {
				// first item is header
				if (position == 0) {
                    (holder as HeaderViewHolder).bindHeader(
							getString(R.string.notification_settings_header_email))
				} else if (position > 0 && position <= emailPreferences.size) {
					(holder as SwitchableViewHolder).bind(emailPreferences[position - 1])
				}
			}
		}
		
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return when (viewType) {
                headerType -> HeaderViewHolder(LayoutInflater
                        .from(context)
                        .inflate(android.R.layout.simple_list_item_1,
                                parent, false))
                itemType -> SwitchableViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.item_switchable,
                                parent, false))
                else -> SwitchableViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.item_switchable,
                                parent, false))
            }
		}
		
		// Dropping the listener keeps the isChecked assignment in the next bind from recording a
		// change for the previous row's preference.
		override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
			if (holder is SwitchableViewHolder) {
				holder.switch.setOnCheckedChangeListener(null)
			}
		}
		
		private inner class SwitchableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
			private val text = itemView.findViewById<TextView>(R.id.item_switchable_text)!!
			val switch = itemView.findViewById<SwitchCompat>(R.id.item_switchable_switch)!!

            lateinit var preference: DsApiUserNotificationPreference

            init {
				itemView.setOnLongClickListener(this)
			}
			
			/**
			 * The user's pending choice wins over the server's enabled flag; the listener is
			 * attached only after the switch is set, so binding itself records nothing.
			 */
			fun bind(preference: DsApiUserNotificationPreference) {
                this.preference = preference

                text.text = this.preference.displayName

                if (changedPreferences.containsKey(this.preference.id)) {
					this.preference.id?.let { id ->
						this@NotificationSettingsFragment.changedPreferences[id]?.let { switch.isChecked = it }
					}
				} else {
					switch.isChecked = this.preference.enabled
				}
				switch.setOnCheckedChangeListener(this)
			}
			
			/**
			 * Records every toggle, even one back to the original value, and invalidates the menu
			 * so the save entry shows.
			 */
			override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
				this@NotificationSettingsFragment.changedPreferences[this.preference.id!!] = isChecked
				activity!!.invalidateOptionsMenu()
			}
			
			/**
			 * Long press shows the preference's description in a dialog.
			 */
			override fun onLongClick(v: View): Boolean {
				val dialogBuilder = ThemedDialogBuilder(context)
				dialogBuilder.setMessage(this.preference.description)
				dialogBuilder.create().show()
				return true
			}
		}
		
		internal inner class HeaderViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val text: TextView = itemView.findViewById(android.R.id.text1)!!

            init {
				text.paint.isFakeBoldText = true
			}
			
			fun bindHeader(title: String?) {
				text.text = title
			}
			
			
		}

    }
}

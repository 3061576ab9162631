/*
 * Hosts NotificationSettingsFragment in R.id.container under its fragment tag and supplies the
 * screen title resource.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class NotificationSettingsActivity : HelperActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (lifecycleHelper.shouldSkipSetup()) {
			return
		}
		// On recreation the fragment manager restores the existing fragment, so adding only on
		// first creation avoids a duplicate.
		if (savedInstanceState == null) {
			val fragment = NotificationSettingsFragment()
			supportFragmentManager
					.beginTransaction()
					.add(R.id.container, fragment, NotificationSettingsFragment.fragmentTag)
					.commit()
		}
	}

	override fun getTitleResId() = R.string.fragment_title_notification_settings
}

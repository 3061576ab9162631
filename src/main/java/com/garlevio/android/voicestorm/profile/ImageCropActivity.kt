/*
 * Hosts ImageCropFragment under a cross navigation icon, handing it the launching intent's extras
 * as its arguments.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class ImageCropActivity : HelperActivity() {
    override fun getTitleResId(): Int =
        R.string.title_activity_image_crop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationIconAndTitle(
            R.drawable.ic_cross,
            R.string.close_image_description
        )

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would make a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    ImageCropFragment().apply {
                        arguments = intent.extras
                    },
                    ImageCropFragment.TAG
                )
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The cross icon sits in the home slot, so tapping it finishes without setting a result.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

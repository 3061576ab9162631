/*
 * Shows the community logo, name and a QR code from CommunityCodeShareViewModel, and lets the user
 * save that code as a JPEG or save and then share it. A tap on the share button runs
 * showShareOptions. On API 29 and lower it may first ask for the storage permission, and it runs
 * again once that permission is granted. The bottom sheet then calls onBottomSheetItemSelect,
 * which gives the bitmap shown in the QR view to the view model to save.
 */
package com.garlevio.android.voicestorm.communitycode

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.binding.CommunityCodeShareBinding
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment
import com.garlevio.android.voicestorm.util.AvatarLoader
import com.garlevio.android.voicestorm.util.EmailIntents
import com.garlevio.android.voicestorm.util.ViewUtils

class CommunityCodeShareFragment : HelperFragment() {

    /**
     * Created straight from the default factory on first access, not fetched through a
     * ViewModelProvider.
     */
    private val viewModel: CommunityCodeShareViewModel by lazy {
        defaultViewModelProviderFactory.create(CommunityCodeShareViewModel::class.java)
    }

    private val viewBinding: CommunityCodeShareBinding by lazy {
        CommunityCodeShareBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        helperActivity?.setTitle(getString(R.string.activity_title_community_code_share))
        helperActivity?.setNavigationIconAndTitle(R.drawable.ic_arrow_back, R.string.close_image_description)
        AvatarLoader.loadCommunityLogo(viewBinding.avatar)
        viewBinding.communityName.text = viewModel.getCommunityName()
        // The bitmap's size comes from the view's layout width in pixels, so that width must be a
        // fixed size. This same bitmap is read back later for saving.
        viewBinding.qrCode.setImageBitmap(viewModel.createQrBitmap(size = viewBinding.qrCode.layoutParams.width))
        viewBinding.shareButton.setOnClickListener(::onShareButtonClick)
        return viewBinding.root
    }

    /**
     * Only a grant runs showShareOptions again, and this time its permission check passes. A
     * denial leaves the screen unchanged.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            showShareOptions()
        }
    }

    private fun onShareButtonClick(view: View) {
        showShareOptions()
    }

    private fun showShareOptions() {
        // Up to API 29, saving the image to shared storage needs the storage permission.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // With no context attached, the permission check is skipped and the sheet is shown
            // directly.
            val activity = context
            if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return
            }
        }

        val sheetBuilder = BottomSheetFragment.builder()
        // The ids 1 and 2 come back as the option argument of onBottomSheetItemSelect.
        sheetBuilder.addItem(getString(R.string.community_code_share_option_save), 1)
        sheetBuilder.addItem(getString(R.string.community_code_share_option_other), 2)
        // This string names onBottomSheetItemSelect, so renaming that method means changing this
        // string too.
        sheetBuilder.setCallback(createCallback("onBottomSheetItemSelect"))
        sheetBuilder.build().show(parentFragmentManager, null)
    }

    // Option 1 only saves the image, option 2 also shares it.
    @RequiresPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @CallbackKeep
    private fun onBottomSheetItemSelect(option: Int, tag: String) {
        val shareTitle = getString(R.string.community_code_share_dialog_title, viewModel.getCommunityName())
        // Both options save the image first. The cast holds because onCreateView set the drawable
        // with setImageBitmap. A null URI means the save failed, whichever option was chosen.
        viewModel.saveQrImage(helperActivity, "$shareTitle.jpeg", (viewBinding.qrCode.drawable as BitmapDrawable).bitmap) {
            when {
                it == null -> ViewUtils.showToast(context, getString(R.string.community_code_save_failed))
                option == 1 -> ViewUtils.showToast(context, getString(R.string.community_code_saved))
                option == 2 -> launchShareIntent(shareTitle, it)
            }
        }
    }

    private fun launchShareIntent(title: String, imageUri: Uri) {
        val shareIntent = Intent()
        shareIntent.type = "image/jpeg"
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TITLE, title)
        // setDataAndType replaces the type set above with the same value.
        shareIntent.setDataAndType(imageUri, "image/jpeg")
        // Lets the app picked in the chooser read the content URI, which is also sent as
        // EXTRA_STREAM.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        val chooserIntent = EmailIntents.createChooser(shareIntent, title)
        startActivity(chooserIntent)
    }
}

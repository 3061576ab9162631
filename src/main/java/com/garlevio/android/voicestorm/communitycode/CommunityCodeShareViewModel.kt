/*
 * Builds a QR code for the community's member downloads link and saves a bitmap through
 * MediaUtils. The name and link are read from ConfigManager once, at construction. Saving runs on
 * the IO dispatcher, and the result comes back on the main dispatcher.
 */
package com.garlevio.android.voicestorm.communitycode

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.annotation.RequiresPermission
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlevio.android.voicestorm.util.MediaUtils
import com.garlevio.dsapi.v1.ConfigManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

class CommunityCodeShareViewModel : ViewModel() {

    private val appName = ConfigManager.getInstance().getCommunity().name
    /**
     * Used as the QR content whenever createQrBitmap is called without content.
     */
    private val downloadsUrl = "https://link.${ConfigManager.getInstance().getDomain()}/Link/${ConfigManager.getInstance().getCommunityId()}/member/downloads"

    private var qrBitmap = createQrBitmap()

    fun getCommunityName() = appName

    fun createQrBitmap(content: String = downloadsUrl, size: Int = 512): Bitmap {
        val encodeHints = HashMap<EncodeHintType, Any>()
        encodeHints[EncodeHintType.MARGIN] = 1
        val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, encodeHints)
        // RGB_565 has no alpha channel, which is enough for black and white. The loop sets one
        // pixel per call, so the default size of 512 takes 262,144 calls.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        // Each call replaces the held bitmap, including calls from the fragment with a bitmap
        // sized to its view.
        qrBitmap = bitmap
        return bitmap
    }

    // Writes the image on the IO dispatcher; the URI of the saved image, or null, is passed to completion on the main dispatcher.
    @RequiresPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveQrImage(activity: AppCompatActivity, imageFileName: String, bitmap: Bitmap, completion: (Uri?) -> Unit) {
        // Tied to viewModelScope, so this work and its completion are cancelled if the view model
        // is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            val imageFile = MediaUtils.saveImageToDownloads(activity, imageFileName, bitmap)
            if (imageFile == null) {
                viewModelScope.launch(Dispatchers.Main) { completion(null) }
                return@launch
            }
            // Turns the file into a content URI under the app's FileProvider authority, so a share
            // target can be granted read access to it.
            val imageUri = FileProvider.getUriForFile(activity, MediaUtils.fileProviderAuthority(), imageFile)
            MediaUtils.notifyMediaStore(activity, imageUri)
            viewModelScope.launch(Dispatchers.Main) {
                completion(imageUri)
            }
        }
    }
}

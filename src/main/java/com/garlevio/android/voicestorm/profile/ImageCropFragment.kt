/*
 * Lets the user pan and zoom a picture inside a fixed crop box and saves the boxed part as a JPEG.
 * Once the fragment is ready and the overlay is laid out, a storage permission check (below
 * Android Q) gates loadCropperImage. That method decodes the image at a reduced sample size and
 * sets zoom limits so the image covers the box. When the use action is picked, saveCroppedImage
 * renders the view to a bitmap, cuts out the box via cropBitmap and writes it through a
 * FileProvider URI, which is returned to the calling activity. CropBounds supplies the box
 * coordinates that the scale, crop and rect code all share.
 */
package com.garlevio.android.voicestorm.profile

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.doOnLayout
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.android.voicestorm.binding.ImageCropBinding
import com.garlevio.android.voicestorm.crop.CropBounds
import com.garlevio.android.voicestorm.crop.CropRects
import com.garlevio.android.voicestorm.util.MediaUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow

class ImageCropFragment : TaskFragment() {

    /**
     * Read from the arguments in onCreateView and decoded by loadCropperImage. It is written to
     * the instance state under the same key.
     */
    private var imageUri: Uri? = null
    /**
     * Set in onCreateView; touching it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ImageCropBinding
    
    /**
     * Switches to the editing views first, so if decoding yields null it returns with those views
     * shown but no image.
     */
    private fun loadCropperImage() {
        binding.croppedImageView.visibility = View.GONE
        binding.cropImageView.visibility = View.VISIBLE
        binding.loadingView.visibility = View.GONE
        binding.cropOverlay.visibility = View.VISIBLE

        val srcBitmap: Bitmap = decodeSampledBitmap(imageUri) ?: return

        val drawable = BitmapDrawable(resources, srcBitmap)

        val imgHeight = drawable.intrinsicHeight
        val imgWidth = drawable.intrinsicWidth

        val cropWidth: Float = CropBounds.getWidth().toFloat()
        val cropHeight: Float = CropBounds.getHeight().toFloat()

        // scale the shorter side of the image to cover the crop area
        val scaleGoal = if (imgHeight <= imgWidth) (cropHeight + 1) / imgHeight
        else (cropWidth + 1) / imgWidth

        // For an 800x600 image and a 300-pixel-high box, the scale is 301/600 ≈ 0.502, medium is ≈
        // 3.01 and maximum is ≈ 4.52. The +1 makes the short side one pixel larger than the box at
        // minimum zoom.
        binding.cropImageView.maximumScale = scaleGoal * 9
        binding.cropImageView.mediumScale = scaleGoal * 6
        binding.cropImageView.minimumScale = scaleGoal
        binding.cropImageView.setImageDrawable(drawable)
        // Starts fully zoomed out, at the smallest scale that still covers the box.
        binding.cropImageView.setScale(scaleGoal)
    }

    /**
     * Cuts the box out of a screenshot of the cropper view, so the output resolution follows the
     * rendered view, not the decoded image.
     */
    private fun cropBitmap(): Bitmap {

        // render the cropper view into a bitmap
        val fullCrop: Bitmap = captureCropperBitmap()

        // need both the bitmap dimensions and the current scale of the cropper view
        val rectOfScaledImage: Rect = CropRects.getScaledImageRect(fullCrop, binding.cropImageView)
        // These ratios map view coordinates onto the captured bitmap; a 1080-pixel bitmap over a
        // 2160-pixel rect gives 0.5.
        val wxRatio: Float = fullCrop.width.toFloat() / rectOfScaledImage.width()
        val hxRatio: Float = fullCrop.height.toFloat() / rectOfScaledImage.height()

        // calculate where the crop starts, relative to the image's upper-left corner
        val startX: Float = (CropBounds.LEFT.getCoordinate() - rectOfScaledImage.left) * wxRatio
        val startY: Float = (CropBounds.TOP.getCoordinate() - rectOfScaledImage.top) * hxRatio

        // With box left 100, rect left -200 and ratio 0.5, startX is (100 + 200) * 0.5 = 150.
        // Width and height use the same ratios, and all four values are truncated to whole pixels.
        val croppedBitmap = Bitmap.createBitmap(
            fullCrop,
            startX.toInt(),
            startY.toInt(),
            (CropBounds.getWidth() * wxRatio).toInt(),
            (CropBounds.getHeight() * hxRatio).toInt()
        )
        return croppedBitmap
    }

    /**
     * Draws the view as it currently looks, zoom and pan included, into a view-sized bitmap.
     * RGB_565 uses 2 bytes a pixel and keeps no alpha.
     */
    private fun captureCropperBitmap(): Bitmap {
        val bm = Bitmap.createBitmap(
            binding.cropImageView.width,
            binding.cropImageView.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bm)
        binding.cropImageView.draw(canvas)
        return bm
    }

    // Decodes the image, downsampling it when either side is larger than 1024 pixels
    private fun decodeSampledBitmap(imageUri: Uri?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            var inputStream = context?.contentResolver?.openInputStream(imageUri!!)
            val options: BitmapFactory.Options = BitmapFactory.Options()
            // The first pass only fills outWidth/outHeight without allocating pixels. It consumes
            // the stream, so the stream is reopened for the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()
            inputStream = context?.contentResolver?.openInputStream(imageUri!!)
            val finalOptions: BitmapFactory.Options = BitmapFactory.Options()
            val imgHeight: Int = options.outHeight
            val imgWidth: Int = options.outWidth
            var sampleSize = 1
            if (imgHeight > 1024 || imgWidth > 1024) {
                val smallestScale = 1024
                // The exponent is log2(longest side / 1024), rounded to nearest. A 4000-pixel side
                // gives 1.97 → 2 → sample 4 (1000 px), while a 1400-pixel side gives 0.45 → 0 →
                // sample 1, decoded at full size.
                val scaleRatio = smallestScale.toDouble() / max(imgHeight, imgWidth).toDouble()
                sampleSize =
                    2.0.pow(Math.round(ln(scaleRatio) / ln(0.5)).toInt().toDouble()).toInt()
            }
            finalOptions.inSampleSize = sampleSize
            bitmap = BitmapFactory.decodeStream(inputStream, null, finalOptions)
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * The current crop box in whole pixels, truncated from the CropBounds floats. onCreateView
     * hands it to cropImageView as its rect provider.
     */
    private fun createCropRect(): Rect {
        return Rect(
            CropBounds.LEFT.getCoordinate().toInt(),
            CropBounds.TOP.getCoordinate().toInt(),
            CropBounds.RIGHT.getCoordinate().toInt(),
            CropBounds.BOTTOM.getCoordinate().toInt()
        )
    }

    private fun checkStoragePermission(frag: ImageCropFragment) {

        // From Android Q (API 29) on, WRITE_EXTERNAL_STORAGE is not requested and the image loads
        // at once.
        val noPermissionNeeded = Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT

        if (!noPermissionNeeded) {

            // Here, we can check whether we already have permission to access files
            val hasPermissionAlready = ContextCompat.checkSelfPermission(
                frag.requireContext(), WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

            if (hasPermissionAlready) {
                frag.loadCropperImage()
            } else {
                val perms = arrayOf(WRITE_EXTERNAL_STORAGE)
                // Request code 1010 must match the check in onRequestPermissionsResult, which
                // loads the image once permission is granted.
                frag.requestPermissions(perms, 1010)
            }
        } else frag.loadCropperImage()
    }

    /**
     * Writes the cropped JPEG to a new file from MediaUtils and returns its content URI. It
     * returns null when the URI cannot be built or when one of the caught exceptions occurs.
     */
    private fun saveCroppedImage(): Uri? {
        try {
            val imageFile: File = MediaUtils.createImageFile()
            val file = getContext()?.let {
                // The authority is the package name plus .fileprovider and must match a provider
                // declared for this app. A file outside that provider's paths makes getUriForFile
                // throw IllegalArgumentException.
                FileProvider.getUriForFile(
                    it,
                    getContext()?.packageName + ".fileprovider",
                    imageFile
                )
            }
            if (file != null) {
                val outputStream = getContext()?.contentResolver?.openOutputStream(file)
                if (outputStream != null) outputStream.use {
                    val bmp: Bitmap = cropBitmap()
                    // Quality 100 is the highest JPEG setting. The written file is then decoded
                    // back through decodeSampledBitmap, so the preview shows what was saved.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

                    // Now reload and display the cropped image
                    binding.croppedImageView.setImageBitmap(decodeSampledBitmap(file))
                    // Recycled only after compress and the preview decode, neither of which needs
                    // the bitmap afterwards.
                    bmp.recycle()
                    outputStream.flush()
                    outputStream.close()
                }
                return file
            }
        } catch (e: IllegalArgumentException) {

        } catch (e: FileNotFoundException) {

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the use action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_image_crop, menu)
        getHelperActivity()!!.tintToolbarMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ImageCropBinding.inflate(inflater, container, false)

        // The result intent and onSaveInstanceState use this same key.
        imageUri = getArgumentsBundle().getParcelable("com.garlevio.android.voicestorm.ImageUri")
        val display: Display? = activity?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        val screenWidth: Int = size.x
        // Makes the container a square as wide as the screen; with no display the Point stays 0x0.
        val layoutParams = LinearLayout.LayoutParams(screenWidth, screenWidth)
        binding.cropContainer.layoutParams = layoutParams
        binding.cropImageView.setCropRectProvider { createCropRect() }
        val frag = this
        // The permission check and image load are deferred until the fragment is ready and the crop
        // box is laid out, because the cover scale is worked out from the box.
        runWhenReady { binding.cropOverlay.doOnLayout { frag.checkStoragePermission(frag) } }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Saves before finishing. The result carries the URI under the input key and is RESULT_OK
        // even when saveCroppedImage returned null.
        if (item.itemId == R.id.menu_image_crop_use) {
            val uri = saveCroppedImage()
            val data = Intent()
            data.putExtra("com.garlevio.android.voicestorm.ImageUri", uri)
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only code 1010 is handled; a grant under any other code is just logged, and a denial
            // leaves the image unloaded.
            if (requestCode == 1010) {
                loadCropperImage()
            } else {
                Log.w(TAG, "onRequestPermissionsResult: unknown request code: $requestCode")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageUri?.also {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", it)
        }
    }

    companion object {
        /**
         * ImageCropActivity uses this as the fragment tag, and it is also the log tag.
         */
        val TAG = ImageCropFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }
}

/*
 * Shows a list of image URLs full screen in a DialogFragment. show puts the URLs and the start
 * index into the arguments bundle. onCreateView reads them back and builds a ViewPager whose
 * adapter makes one ImageView per page, loads it with Glide and closes the dialog when it is
 * tapped. The start page is applied only on first creation; after a recreation the pager keeps the
 * page it restored.
 */
package com.garlevio.dscore.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/** Full-screen pager over image URLs; tapping an image closes it. */
class ImagePager : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // With no list in the arguments, orEmpty gives an empty list and so a pager with zero
        // pages.
        val urls = args.getStringArrayList(ARG_IMAGES).orEmpty()
        return ViewPager(inflater.context).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = urls.size

                // instantiateItem returns the ImageView itself as the page key, so a plain
                // identity check matches a view to its page.
                override fun isViewFromObject(view: View, item: Any) = view === item

                override fun instantiateItem(parent: ViewGroup, position: Int): Any {
                    val image = ImageView(parent.context)
                    image.scaleType = ImageView.ScaleType.FIT_CENTER
                    image.setOnClickListener { dismiss() }
                    parent.addView(image)
                    Glide.with(image).load(urls[position]).into(image)
                    return image
                }

                // Pages the ViewPager drops are removed from the parent, so only the pages it
                // keeps stay attached.
                override fun destroyItem(parent: ViewGroup, position: Int, item: Any) {
                    parent.removeView(item as View)
                }
            }
            if (savedInstanceState == null) currentItem = args.getInt(ARG_START)
        }
    }

    companion object {
        private const val TAG = "ImagePager"
        private const val ARG_IMAGES = "images"
        private const val ARG_START = "start"

        fun show(fragmentManager: FragmentManager, images: List<String>, startIndex: Int) {
            ImagePager().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList because putStringArrayList takes only
                    // that type.
                    putStringArrayList(ARG_IMAGES, ArrayList(images))
                    putInt(ARG_START, startIndex)
                }
            }.show(fragmentManager, TAG)
        }
    }
}

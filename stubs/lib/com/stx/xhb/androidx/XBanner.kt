// Stand-in for XBanner (com.stx.xhb.androidx), which no registry serves: a ViewPager with one
// ImageView page per model, filled by an XBannerAdapter and tapped through an OnItemClickListener.
package com.stx.xhb.androidx

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class XBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val viewPager = ViewPager(context)
    private var models: List<*> = emptyList<Any>()
    private var imageAdapter: XBannerAdapter? = null
    private var itemClickListener: OnItemClickListener? = null

    private val pages = object : PagerAdapter() {
        override fun getCount() = models.size

        override fun isViewFromObject(view: View, obj: Any) = view == obj

        // Pages are rebuilt on every change, so new data or a new loader reaches them all.
        override fun getItemPosition(obj: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(context)
            image.setOnClickListener { itemClickListener?.onItemClick(this@XBanner, models[position], it, position) }
            imageAdapter?.loadBanner(this@XBanner, models[position], image, position)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    init {
        viewPager.adapter = pages
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Pages here never turn by themselves or wrap around, while the library's XBanner plays
     * automatically and loops by default.
     */
    fun setBannerData(models: List<*>) {
        this.models = models
        pages.notifyDataSetChanged()
    }

    fun loadImage(adapter: XBannerAdapter) {
        imageAdapter = adapter
        pages.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun interface XBannerAdapter {
        fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int)
    }

    fun interface OnItemClickListener {
        fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int)
    }
}

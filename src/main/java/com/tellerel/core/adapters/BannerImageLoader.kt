/*
 * Glide loader for banner pages: each position loads the image of the matching list entry into the
 * page view, which must be an ImageView, at high priority.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.tellerel.core.beans.Banner
import com.stx.xhb.androidx.XBanner

class BannerImageLoader(private val banners: List<Banner>, private val context: Context) :
    XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
        Glide.with(context).load(banners[position].image).priority(Priority.HIGH)
            .into(view as ImageView)
    }
}

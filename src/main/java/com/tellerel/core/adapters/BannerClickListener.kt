/*
 * Opens the game detail screen for whichever banner item is tapped, looking up its game id in the
 * same list the banner was filled from.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.view.View
import com.tellerel.core.beans.Banner
import com.tellerel.core.util.startGameDetailActivity
import com.stx.xhb.androidx.XBanner

class BannerClickListener(private val banners: List<Banner>, private val context: Context) :
    XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
        context.startGameDetailActivity(banners[position].gid)
    }

}

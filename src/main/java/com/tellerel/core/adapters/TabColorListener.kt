/*
 * Styles a tab's custom view, which must contain an ArcButton with id text. Selected and
 * reselected tabs get the primary-color background with white text; unselected tabs get a white
 * background with black text.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.graphics.Color
import com.google.android.material.tabs.TabLayout
import com.elvonex.atools.ui.ArcButton
import com.tellerel.core.R

class TabColorListener(private val context: Context) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<ArcButton>(R.id.text)
            ?.setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(Color.WHITE)
    }

    /**
     * Reselect paints the same as select, so selecting an already-selected tab in code still
     * leaves it colored.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<ArcButton>(R.id.text)
            ?.setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(Color.WHITE)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setBackgroundColor(Color.WHITE)
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(Color.BLACK)
    }
}

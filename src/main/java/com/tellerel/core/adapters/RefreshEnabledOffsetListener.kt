/*
 * Enables pull-to-refresh only while the app bar is fully expanded: an offset of 0 enables it, and
 * any collapse, such as -40, disables it.
 */
package com.tellerel.core.adapters

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout

class RefreshEnabledOffsetListener(private val root: SwipeRefreshLayout) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        root.isEnabled = verticalOffset >= 0
    }
}

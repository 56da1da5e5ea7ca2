/*
 * Drag callback that HomeTopTabAdapter installs when the home response carries data.
 */
package com.tellerel.core.adapters

import com.google.android.material.appbar.AppBarLayout

// 能拖动
class DragEnabledBehavior : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}

/*
 * Drag callback that HomeTopTabAdapter installs when the home response carries no data.
 */
package com.tellerel.core.adapters

import com.google.android.material.appbar.AppBarLayout

// 不能拖动
class DragDisabledBehavior : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}

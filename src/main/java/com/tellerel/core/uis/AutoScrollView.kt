/*
 * Extends ListView with a timer that reposts itself, starting when the view is attached and
 * stopping when it is detached.
 */
package com.tellerel.core.uis

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * The news ticker: while attached, it moves to its next row every [INTERVAL] ms and wraps round.
 */
class AutoScrollView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {
    private val next = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // With 5 rows and row 4 on top, (4 + 1) % 5 = 0 wraps back to the first row; with no
            // rows, the timer only reposts.
            if (count > 0) setSelection((firstVisiblePosition + 1) % count)
            postDelayed(this, INTERVAL)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(next, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        // Cancelling the pending tick ends the self-reposting loop.
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        const val INTERVAL = 3000L
    }
}

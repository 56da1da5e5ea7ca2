/*
 * Sets up a TextView at construction as a single-line marquee that repeats without end.
 */
package com.elvonex.atools.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * A single-line text view whose text keeps scrolling across when it is too long, without focus.
 */
class RollingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee forever.
        marqueeRepeatLimit = -1
        isSelected = true
    }

    /**
     * Reporting focus at all times keeps the marquee scrolling while other views hold the real
     * focus.
     */
    override fun isFocused() = true
}

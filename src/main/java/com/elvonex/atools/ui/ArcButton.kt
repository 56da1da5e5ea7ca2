/*
 * Draws a TextView with centred text on a GradientDrawable background whose corner radius follows
 * the view's height, so the ends stay fully round at any size.
 */
package com.elvonex.atools.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * A button-like text view with fully rounded ends. [setBackgroundColor] recolours the rounded
 * shape instead of replacing it.
 */
class ArcButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    private val shape = GradientDrawable()

    init {
        gravity = Gravity.CENTER
        background = shape
    }

    override fun setBackgroundColor(color: Int) {
        shape.setColor(color)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the height gives semicircular ends: a 48-pixel-tall button gets a 24-pixel radius,
        // and the radius is set again on every resize.
        shape.cornerRadius = h / 2f
    }
}

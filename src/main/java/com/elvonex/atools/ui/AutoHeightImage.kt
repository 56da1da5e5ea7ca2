/*
 * Sizes the view's height from the drawable's proportions at the width it is offered, and ignores
 * the height spec.
 */
package com.elvonex.atools.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An image view whose height follows its drawable's aspect ratio at the width it is given.
 */
class AutoHeightImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val image = drawable
        // With no drawable, or an intrinsic width of zero or less, the default measuring runs,
        // which also keeps the division below from dividing by zero.
        if (image == null || image.intrinsicWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer maths: width 300 with a 200x100 drawable gives 300 * 100 / 200 = 150.
        setMeasuredDimension(width, width * image.intrinsicHeight / image.intrinsicWidth)
    }
}

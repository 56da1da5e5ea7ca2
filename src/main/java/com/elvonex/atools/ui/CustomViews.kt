/*
 * Adds builder extensions for the Anko layout DSL that create ArcButton, AutoHeightImage and
 * RollingTextView views. Each builder wraps the parent's context, constructs the view, applies the
 * optional setup block or text, adds the view to the parent through AnkoInternals and returns it.
 * Because they are inline, the init lambdas are inlined at each call site.
 */
package com.elvonex.atools.ui

import android.content.Context
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.arcButton(init: ArcButton.() -> Unit): ArcButton {
    // The theme argument 0 is passed straight through to wrapContextIfNeeded.
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = ArcButton(context)
    // Setup runs before the view is added, so the parent receives it already configured.
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.autoHeightImage(init: AutoHeightImage.() -> Unit): AutoHeightImage {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = AutoHeightImage(context)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.rollingTextView(init: RollingTextView.() -> Unit): RollingTextView {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = RollingTextView(context)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.arcButton(text: String?): ArcButton {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = ArcButton(context)
    with(view) {
        setText(text)
    }
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.arcButton(text: String?, init: ArcButton.() -> Unit): ArcButton {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = ArcButton(context)
    with(view) {
        init()
        // Text is applied after init, so the text argument overrides any text that the init block
        // sets.
        setText(text)
    }
    AnkoInternals.addView(this, view)
    return view
}

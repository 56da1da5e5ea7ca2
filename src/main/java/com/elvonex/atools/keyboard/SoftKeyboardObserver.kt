/*
 * Watches an activity's decor view for soft keyboard changes and reports whether the keyboard is
 * shown and its height. A register call stores the activity and view, wraps the given callback or
 * lambda in a global layout listener and attaches it to the view's tree observer. On each layout
 * pass, getKeyboardState compares the screen height with the bottom of the window's visible frame.
 * Each listener keeps its own shown flag, so it reports every layout while the keyboard is up but
 * reports hiding only once.
 */
package com.elvonex.atools.keyboard

import android.app.Activity
import android.graphics.Rect
import android.util.Pair
import android.view.View
import android.view.ViewTreeObserver
import com.elvonex.atools.util.StatusBarUtils

typealias KeyboardAction = (isShown: Boolean, keyboardHeight: Int) -> Unit

/**
 * 软键盘观察
 */
class SoftKeyboardObserver {

    private var decorView: View? = null
    /**
     * Must be set before any listener is attached, because both listeners read it in
     * getKeyboardState; the register methods assign it before addObservers.
     */
    private lateinit var context: Activity
    private var callbackObserver: CallbackKeyboardObserver? = null
    private var lambdaObserver: LambdaKeyboardObserver? = null

    /**
     * Registers [KeyboardCallback], [CallbackKeyboardObserver] to decor view.
     *
     * @param decorView decorView which use to add [CallbackKeyboardObserver].
     * @param callback  [KeyboardCallback] which will be registered.
     * @return [SoftKeyboardObserver].
     */
    fun registerCallback(context: Activity, decorView: View, callback: KeyboardCallback?): SoftKeyboardObserver {
        // Detaches listeners from the previously stored decor view before the fields are
        // overwritten, since afterwards that old view can no longer be reached.
        removeObservers()
        this.context = context
        this.decorView = decorView
        callbackObserver = CallbackKeyboardObserver(callback)
        addObservers()
        return this
    }

    /**
     * Registers [KeyboardAction], [LambdaKeyboardObserver] to decor view.
     *
     * @param decorView decorView which use to add [LambdaKeyboardObserver].
     * @param listener  [KeyboardAction] which will be registered.
     * @return [SoftKeyboardObserver].
     */
    fun registerLambda(context: Activity, decorView: View, listener: KeyboardAction): SoftKeyboardObserver {
        removeObservers()
        this.context = context
        this.decorView = decorView
        lambdaObserver = LambdaKeyboardObserver(listener)
        addObservers()
        return this
    }

    /**
     * Removes [KeyboardCallback], [KeyboardAction] and global layout observers.
     */
    fun unregister() {
        // Listeners are removed before the fields are cleared, because removal needs the stored
        // listener instances.
        removeObservers()
        callbackObserver = null
        lambdaObserver = null
    }

    private fun addObservers() {
        decorView?.run {
            // Removing first keeps the same listener instance from being added to the tree
            // observer twice when this runs again.
            removeObservers()

            callbackObserver?.let {
                viewTreeObserver.addOnGlobalLayoutListener(it)
            }

            lambdaObserver?.let {
                viewTreeObserver.addOnGlobalLayoutListener(it)
            }
        }
    }

    private fun removeObservers() {
        decorView?.run {
            callbackObserver?.let {
                viewTreeObserver.removeOnGlobalLayoutListener(it)
            }

            lambdaObserver?.let {
                viewTreeObserver.removeOnGlobalLayoutListener(it)
            }
        }
    }

    fun getKeyboardState(context: Activity, decorView: View): Pair<Boolean, Int> {
        val screenHeight = context.resources.displayMetrics.heightPixels
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)

        // For example, a 2000 px screen with a visible frame ending at 1200 gives 800, so isShown
        // is true; with a 60 px status bar, 860 is returned.
        val keyboardHeight = screenHeight - rect.bottom
        val isShown = keyboardHeight > 0
        // the reported height always includes the status bar height
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        return Pair(isShown, keyboardHeight + statusBarHeight)
    }

    inner class CallbackKeyboardObserver(private val callback: KeyboardCallback?) : ViewTreeObserver.OnGlobalLayoutListener {

        private var keyboardShown: Boolean = false

        override fun onGlobalLayout() {
            if (callback == null || decorView == null) return

            val pair = getKeyboardState(context, decorView!!)

            // While the keyboard stays up, every layout pass reports again, so height changes
            // reach the callback.
            if (pair.first) {
                keyboardShown = true
                callback.onKeyboardChange(true, pair.second)
            } else if (keyboardShown) {
                keyboardShown = false
                callback.onKeyboardChange(false, 0)
            }
        }
    }

    inner class LambdaKeyboardObserver(private val listener: KeyboardAction) : ViewTreeObserver.OnGlobalLayoutListener {

        private var keyboardShown: Boolean = false

        override fun onGlobalLayout() {
            // The check is posted to the decor view, so it runs on the view's message queue after
            // the current layout callback rather than inside it.
            decorView?.post {
                val pair = getKeyboardState(context, decorView!!)

                if (pair.first) {
                    keyboardShown = true
                    listener(true, pair.second)
                } else if (keyboardShown) {
                    keyboardShown = false
                    listener(false, 0)
                }
            }
        }
    }

    companion object {

        /**
         * Creates a [SoftKeyboardObserver] instance.
         *
         * @return [SoftKeyboardObserver]
         */
        @JvmStatic
        fun createInstance(): SoftKeyboardObserver {
            return SoftKeyboardObserver()
        }
    }


}

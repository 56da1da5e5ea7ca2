/*
 * Lets a caller learn when the soft keyboard shows or hides, and how tall it is.
 */
package com.elvonex.atools.keyboard

interface KeyboardCallback {
    fun onKeyboardChange(isShown: Boolean, keyboardHeight: Int)
}

// Stand-in for Anko (org.jetbrains.anko), which no registry serves: its click listener.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    // The handler is called directly here, whereas Anko's onClick launches it as a suspend
    // coroutine.
    setOnClickListener(handler)
}

// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the internals its builders call.
package org.jetbrains.anko.internals

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

object AnkoInternals {
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext -> manager.ctx
        else -> throw IllegalArgumentException("$manager is not a view manager of Anko")
    }

    fun wrapContextIfNeeded(context: Context, theme: Int): Context =
        if (theme == 0) context else ContextThemeWrapper(context, theme)

    fun <T : View> addView(manager: ViewManager, view: T) {
        // Any other ViewManager gets addView(view, null) here, whereas Anko throws unless it is a
        // ViewGroup or an AnkoContext.
        if (manager is ViewGroup) manager.addView(view) else manager.addView(view, null)
    }
}

// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the layout builders, view
// properties and helpers that this project calls, each doing what its name says on real views.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

/** The root of a layout built by [UI]: [view] is the view added to it. */
class AnkoContext(val ctx: Context) : ViewManager {
    lateinit var view: View

    /**
     * A second view silently replaces the first here, whereas Anko's AnkoContext throws once it
     * already holds a view.
     */
    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        this.view = view
    }

    /**
     * This and removeView do nothing here, whereas Anko's AnkoContext throws
     * UnsupportedOperationException from both.
     */
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams?) {}

    override fun removeView(view: View) {}
}

fun Context.UI(init: AnkoContext.() -> Unit): AnkoContext = AnkoContext(this).apply(init)

/** A LinearLayout whose children take LinearLayout params through [lparams]. */
open class _LinearLayout(context: Context) : LinearLayout(context) {
    // This takes no width or height here, whereas Anko's lparams also accepts both, each
    // defaulting to wrapContent.
    fun <T : View> T.lparams(init: LinearLayout.LayoutParams.() -> Unit): T {
        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply(init)
        return this
    }
}

inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView(::_LinearLayout, init)

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, init)

inline fun ViewManager.button(init: Button.() -> Unit): Button = ankoView(::Button, init)

inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit): ProgressBar = ankoView(::ProgressBar, init)

const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var View.padding: Int
    get() = noGetter()
    set(value) = setPadding(value, value, value, value)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter()
    set(value) = setMargins(value, value, value, value)

var View.backgroundResource: Int
    get() = noGetter()
    set(value) = setBackgroundResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = noGetter()
    set(value) = setTextColor(context.getColor(value))

var TextView.textAppearance: Int
    get() = noGetter()
    set(value) = setTextAppearance(value)

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

/** Starts [T] with [params] as extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // Only Int and String extras are accepted here, whereas Anko also puts Long, Boolean,
        // Bundle, Serializable and other extra types.
        when (value) {
            is Int -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    startActivity(intent)
}

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

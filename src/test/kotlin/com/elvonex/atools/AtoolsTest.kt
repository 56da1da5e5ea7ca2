/*
 * Checks two parts of the atools library under Robolectric. The first is that its custom views can
 * be built inside an Anko layout and behave as expected once measured. The second is that
 * SoftKeyboardObserver turns changes in a view's visible display frame into exactly one shown
 * event and one hidden event. Each test builds views or feeds fake frame heights into a real
 * activity. It then idles the main looper, where callbacks are posted, and compares what was
 * recorded.
 */
package com.elvonex.atools

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.elvonex.atools.keyboard.KeyboardCallback
import com.elvonex.atools.keyboard.SoftKeyboardObserver
import com.elvonex.atools.ui.ArcButton
import com.elvonex.atools.ui.AutoHeightImage
import com.elvonex.atools.ui.RollingTextView
import com.elvonex.atools.ui.arcButton
import com.elvonex.atools.ui.autoHeightImage
import com.elvonex.atools.ui.rollingTextView
import com.elvonex.atools.util.StatusBarUtils
import com.tellerel.core.activities.BaseFragmentActivity
import org.jetbrains.anko.UI
import org.jetbrains.anko.verticalLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AtoolsTest {
    private val activity = Robolectric.buildActivity(BaseFragmentActivity::class.java).setup().get()

    @Test
    fun customViewsJoinAnAnkoLayout() {
        val root = activity.UI {
            verticalLayout {
                // The 100x50 bitmap has a 2:1 width-to-height ratio, which the height check below
                // relies on.
                autoHeightImage { setImageDrawable(BitmapDrawable(resources, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))) }
                rollingTextView { text = "一条很长很长很长很长很长很长很长很长很长很长很长很长很长的公告" }
                arcButton { text = "B" }
                arcButton("A")
                // The expected texts show that the string argument wins over the init block, so
                // this button ends up showing A, not B.
                arcButton("A") { text = "B" }
            }
        }.view as LinearLayout
        val views = (0 until root.childCount).map { root.getChildAt(it) }
        assertEquals(listOf(AutoHeightImage::class.java, RollingTextView::class.java) + List(3) { ArcButton::class.java }, views.map { it.javaClass })
        assertEquals(listOf("B", "A", "A"), views.drop(2).map { (it as ArcButton).text.toString() })

        // With an exact width of 200 and an unspecified height, keeping the bitmap's 2:1 ratio
        // gives 200 * 50 / 100 = 100.
        views[0].measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        assertEquals(100, views[0].measuredHeight)
        val rolling = views[1] as RollingTextView
        assertEquals(TextUtils.TruncateAt.MARQUEE, rolling.ellipsize)
        // A marquee only scrolls while its TextView is selected or focused, so the view must set
        // both states itself.
        assertTrue(rolling.isSelected && rolling.isFocused)
    }

    @Test
    fun keyboardObserverReportsShownThenHiddenOnce() {
        val screen = activity.resources.displayMetrics.heightPixels
        var bottom = screen
        // The override lets the test choose the bottom of the visible frame, so lowering it by 300
        // pixels reads as a 300-pixel keyboard.
        val decor = object : View(activity) {
            override fun getWindowVisibleDisplayFrame(outRect: Rect) = outRect.set(0, 0, 100, bottom)
        }
        activity.setContentView(decor)
        val events = ArrayList<Pair<Boolean, Int>>()
        val lambdaEvents = ArrayList<Pair<Boolean, Int>>()
        val callback = SoftKeyboardObserver().registerCallback(activity, decor, object : KeyboardCallback {
            override fun onKeyboardChange(isShown: Boolean, keyboardHeight: Int) {
                events.add(isShown to keyboardHeight)
            }
        })
        val lambda = SoftKeyboardObserver().registerLambda(activity, decor) { shown, height -> lambdaEvents.add(shown to height) }
        fun layout() {
            decor.viewTreeObserver.dispatchOnGlobalLayout()
            // Observer events are posted to the main looper, so it is idled before the lists are
            // read.
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The first layout at full height reports nothing, because the expected list starts with
        // the shown event.
        layout()
        bottom = screen - 300
        layout()
        bottom = screen
        layout()
        // A second layout with no change must not repeat the hidden event.
        layout()
        // The reported height is the 300-pixel shrink plus the status bar height.
        val expected = listOf(true to 300 + StatusBarUtils.getStatusBarHeight(activity), false to 0)
        assertEquals(expected, events)
        assertEquals(expected, lambdaEvents)

        // Once both are unregistered, a new shrink must add nothing to either list.
        callback.unregister()
        lambda.unregister()
        bottom = screen - 300
        layout()
        assertEquals(expected, events)
        assertEquals(expected, lambdaEvents)
    }
}

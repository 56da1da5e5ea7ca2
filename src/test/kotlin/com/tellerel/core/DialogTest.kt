/*
 * Exercises the dialog helpers of com.tellerel.core.util on a plain activity: loading, two-button
 * alerts, full-screen image previews and the share board. Tests find views by walking each
 * dialog's decor view with descendants. They check what is shown, what taps do and what
 * Robolectric's shadows record about shown dialogs.
 */
package com.tellerel.core

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.stx.xhb.androidx.XBanner
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.util.alert
import com.tellerel.core.util.loading
import com.tellerel.core.util.reviewImages
import com.tellerel.core.util.reviewImagesFromUri
import com.tellerel.core.util.shareWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    private val activity = Robolectric.buildActivity(BaseFragmentActivity::class.java).setup().get()

    /**
     * Texts come back in layout order with empty ones dropped, so a missing title or button leaves
     * no gap in the list.
     */
    private fun texts(dialog: Dialog) = dialog.window!!.decorView.descendants().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    private fun button(dialog: Dialog, text: String) =
        dialog.window!!.decorView.descendants().filterIsInstance<Button>().first { it.text == text }

    @Test
    fun loadingCannotBeCancelled() {
        val dialog = activity.loading()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(1, dialog.window!!.decorView.descendants().filterIsInstance<ProgressBar>().size)
    }

    @Test
    fun alertRunsTheHandlerOfTheTappedButton() {
        val tapped = ArrayList<String>()
        val dialog = activity.alert("提示", "确定删除吗", "确定", "取消") {
            onConfirm { tapped.add("confirm") }
            onCancel { tapped.add("cancel") }
        }
        // Cancel comes before confirm in layout order, even though the call passes the confirm
        // label first.
        assertEquals(listOf("提示", "确定删除吗", "取消", "确定"), texts(dialog))
        val cancel = button(dialog, "取消")
        val confirm = button(dialog, "确定")
        assertEquals(Color.WHITE, (cancel.background as GradientDrawable).color!!.defaultColor)
        confirm.performClick()
        // Tapping confirm runs its handler and dismisses the dialog.
        assertFalse(dialog.isShowing)
        // The cancel handler still runs when its button is tapped after the dialog has closed, as
        // the recorded list shows.
        cancel.performClick()
        assertEquals(listOf("confirm", "cancel"), tapped)

        // A null title and a null cancel label leave only the message and the confirm button.
        val plain = activity.alert(null, "确定删除吗", "确定", null) {}
        assertEquals(listOf("确定删除吗", "确定"), texts(plain))
    }

    @Test
    fun previewsShowEveryImageFullScreen() {
        activity.reviewImages(arrayListOf("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png"), 1)
        activity.reviewImagesFromUri(arrayListOf(Uri.parse("file:///a.png"), Uri.parse("file:///b.png")), 1)
        // The preview dialogs are built through posted work, so the looper is idled before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // Shown dialogs come back in the order they were opened, so the first preview has three
        // images and the second has two; both start at index 1.
        for ((dialog, count) in ShadowDialog.getShownDialogs().zip(listOf(3, 2))) {
            val banner = dialog.window!!.decorView.descendants().filterIsInstance<XBanner>().single()
            assertEquals(count, banner.viewPager.adapter!!.count)
            assertEquals(1, banner.viewPager.currentItem)
            // Full screen here means the banner is exactly as wide as the activity's decor view.
            assertEquals(activity.window.decorView.width, banner.width)
            // Tapping a page closes its preview.
            banner.viewPager.getChildAt(0).performClick()
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun shareOpensTheBoardWithFourPlatforms() {
        activity.shareWeb("游戏推荐", "一起来玩", "http://127.0.0.1/icon.png", "http://127.0.0.1/game")
        val board = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("分享", board.title)
        // The board lists four platform items in this fixed order.
        assertEquals(listOf("WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"), board.items.map { it.toString() })
    }
}

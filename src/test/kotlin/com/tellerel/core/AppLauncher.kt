/*
 * Starts the app against the local API server for a look by hand rather than for assertions. It
 * launches the home screen, waits briefly for images and prints each tab title and the visible
 * texts of the first page. It then draws the whole window into a bitmap and saves it as a PNG. The
 * native graphics mode makes draw produce real pixels.
 */
package com.tellerel.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command: `mvn -B test -Dtest=AppLauncher`. Runs the API server stand-in, launches
 * MainActivity under Robolectric, prints the tabs and the texts of the first home page, and writes
 * a screenshot to target/home.png. Not named like a test, so `mvn -B test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * The rule starts the server and sets api.url before launch runs, and stops the server
     * afterwards.
     */
    @get:Rule
    val rule = ServerRule()

    @Test
    fun launch() {
        val (activity, page) = launchHome()
        // Lets Glide put the images in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val tabs = activity.findViewById<TabLayout>(R.id.tab)
        println("tabs: " + (0 until tabs.tabCount).joinToString { tabs.getTabAt(it)!!.text!! })
        // Only TextViews that are shown are printed, in the layout order given by descendants.
        println("page 1: " + page.descendants().filterIsInstance<TextView>().filter { it.isShown }.joinToString { it.text })

        val root = activity.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, so this needs the decor view to
        // have been laid out by the launch above.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/home.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
    }
}

/*
 * Shared test support: a JUnit rule that runs the API server and points the api.url system
 * property at it, and a launcher that starts MainActivity and waits for its first page. It also
 * holds a polling wait that pumps the main looper and a view-tree walker. launchHome needs the
 * rule to have started the server first.
 */
package com.tellerel.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.tellerel.core.activities.MainActivity
import com.tellerel.server.ApiServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the API server stand-in for each test, with api.url pointing at it. */
class ServerRule : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        server = ApiServer().start()
        // The property must be set before any activity sends a request, because requests are built
        // from api.url.
        System.setProperty("api.url", server.url)
    }

    override fun after() = server.stop()

    /** Points api.url at a port where nothing listens. */
    fun fail() {
        // Stopping the server leaves api.url at its old address, so later requests fail to
        // connect; after() then stops the server a second time.
        server.stop()
    }
}

/** Launches the app and waits until its first home page is filled; gives the activity and that page. */
fun launchHome(): Pair<MainActivity, View> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val pager = activity.findViewById<ViewPager>(R.id.viewpager)
    // The first page is added and then starts refreshing, so the wait needs both a first child and
    // a finished refresh before the page counts as filled.
    idleUntil { pager.childCount > 0 && !pager.getChildAt(0).findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing }
    return activity to pager.getChildAt(0)
}

/** Runs the main looper until [done] holds, for at most ten seconds. */
fun idleUntil(done: () -> Boolean) {
    // done is checked before any idling, so a condition that already holds returns at once.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep gives background threads, such as network calls, time to post their results
        // before the looper is drained.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** This view and every view under it, in layout order. */
fun View.descendants(): List<View> = listOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

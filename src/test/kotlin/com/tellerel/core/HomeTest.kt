/*
 * Drives MainActivity against the local API server and checks the home screen. It covers one page
 * per configured tab, page contents taken from the server's home entries, refresh and its error
 * cases, app-bar gating of refresh and drag, and the screens that taps open. Tests edit
 * rule.server.homes before launching or refreshing to shape the responses. They launch through
 * firstPage so that activity is set before any helper reads it. Channel flags are global and are
 * reset after every test.
 */
package com.tellerel.core

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.elvonex.atools.ui.ArcButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.stx.xhb.androidx.XBanner
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity
import com.tellerel.core.activities.MainActivity
import com.tellerel.core.adapters.ChosenGameAdapter
import com.tellerel.core.adapters.DragDisabledBehavior
import com.tellerel.core.adapters.DragEnabledBehavior
import com.tellerel.core.config.ChannelConfig
import com.tellerel.core.config.Extras
import com.tellerel.core.data.UserStore
import com.tellerel.core.uis.AutoScrollView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Set by firstPage; reading it before a launch throws an uninitialized-property error.
     */
    private lateinit var activity: MainActivity

    @After
    fun resetChannel() {
        ChannelConfig.threeTabs = false
        ChannelConfig.h5Only = false
    }

    /** Starts the app and waits for the first home page to be filled; returns that page. */
    private fun firstPage(): View {
        val (started, page) = launchHome()
        activity = started
        return page
    }

    /**
     * Each tab holds a custom view whose ArcButton shows the title and carries the selection
     * color.
     */
    private fun arc(tab: TabLayout, i: Int) = tab.getTabAt(i)!!.customView!!.findViewById<ArcButton>(R.id.text)

    private fun color(button: ArcButton) = (button.background as GradientDrawable).color!!.defaultColor

    /** The drag callback that the page set on its app bar's behavior. */
    private fun dragCallback(page: View): Any? {
        val behavior = (page.findViewById<AppBarLayout>(R.id.rto).layoutParams as CoordinatorLayout.LayoutParams).behavior!!
        // Reads the field named onDragCallback on the behavior's superclass by reflection, so this
        // helper depends on that exact private name.
        return behavior.javaClass.superclass.getDeclaredField("onDragCallback").apply { isAccessible = true }.get(behavior)
    }

    /**
     * Each call takes the next started activity off the shadow's queue, so calls in sequence
     * return launches in the order they happened.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun showsOneHomePagePerConfigTab() {
        firstPage()
        val tabs = activity.findViewById<TabLayout>(R.id.tab)
        // With the default channel flags, the config yields these four titles in this order.
        assertEquals(listOf("手机网游", "BT游戏", "折扣游戏", "H5游戏"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
    }

    @Test
    fun aFailedConfigRequestToasts() {
        // The server is stopped before launch, so the config request fails.
        rule.fail()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // There is no assertEquals here: idleUntil throws after ten seconds if no toast appears,
        // and that is what would fail the test.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun fillsAPageFromTheServer() {
        val page = firstPage()
        // The first page reads home entry "0", which here holds two banners, three news items and
        // three chosen games.
        assertEquals(2, page.findViewById<XBanner>(R.id.banner).viewPager.adapter!!.count)
        val ticker = page.findViewById<AutoScrollView>(R.id.news_title)
        assertEquals(3, ticker.adapter.count)
        assertEquals(listOf("星际远征", "剑影江湖", "海岛物语"), (page.findViewById<RecyclerView>(R.id.chosen).adapter as ChosenGameAdapter).data.map { it.name })
        assertEquals("精品·手机网游", page.findViewById<TextView>(R.id.chosen_title).text)

        val tab = page.findViewById<TabLayout>(R.id.tab)
        assertEquals(listOf("人气热门", "最新上架", "新游预告"), (0 until tab.tabCount).map { arc(tab, it).text.toString() })
        val primary = ContextCompat.getColor(activity, R.color.colorPrimary)
        // The first tab starts selected, and only the selected arc gets the primary color;
        // selecting tab 2 turns tab 0 white.
        assertEquals(0, tab.selectedTabPosition)
        assertEquals(primary, color(arc(tab, 0)))
        tab.selectTab(tab.getTabAt(2))
        assertEquals(listOf(Color.WHITE, primary), listOf(color(arc(tab, 0)), color(arc(tab, 2))))

        // One ticker interval of main-looper time moves the ticker forward by one row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoScrollView.INTERVAL))
        assertEquals(1, ticker.firstVisiblePosition)
    }

    @Test
    fun refreshesAndHandlesFailures() {
        val page = firstPage()
        val root = page.findViewById<SwipeRefreshLayout>(R.id.root)
        // mListener is SwipeRefreshLayout's private listener field, read by reflection so the test
        // can trigger a refresh without a swipe gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(root) as SwipeRefreshLayout.OnRefreshListener
        val ticker = page.findViewById<AutoScrollView>(R.id.news_title)

        rule.server.homes.getAsJsonObject("0").getAsJsonArray("news").remove(0)
        // Calling onRefresh directly does not show the spinner, so the test sets isRefreshing
        // itself and waits until the page clears it.
        root.isRefreshing = true
        refresh.onRefresh()
        idleUntil { !root.isRefreshing }
        // Removing one of the three news items leaves 2 after the refresh.
        assertEquals(2, ticker.adapter.count)

        // With entry "0" gone, the server answers with an error whose message the page shows as a
        // toast.
        rule.server.homes.remove("0")
        root.isRefreshing = true
        refresh.onRefresh()
        idleUntil { !root.isRefreshing }
        assertEquals("类型不存在", ShadowToast.getTextOfLatestToast())

        // When the server cannot be reached, the page keeps its old data of two news items.
        rule.fail()
        root.isRefreshing = true
        refresh.onRefresh()
        idleUntil { !root.isRefreshing }
        assertEquals(2, ticker.adapter.count)
    }

    @Test
    fun appBarGatesRefreshAndDrag() {
        // Removing data from entry "1" shapes the second page, which should end with the
        // drag-disabled callback while the first page keeps drag enabled.
        rule.server.homes.getAsJsonObject("1").remove("data")
        val page = firstPage()
        val appBar = page.findViewById<AppBarLayout>(R.id.rto)
        val root = page.findViewById<SwipeRefreshLayout>(R.id.root)
        assertTrue(dragCallback(page) is DragEnabledBehavior)

        // Collapsing the app bar disables swipe refresh, and expanding it enables refresh again.
        appBar.setExpanded(false, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(root.isEnabled)
        appBar.setExpanded(true, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.isEnabled)

        // ViewPager keeps the neighbouring page loaded, so child 1 exists; the test waits for its
        // own load to finish.
        val second = activity.findViewById<ViewPager>(R.id.viewpager).getChildAt(1)
        idleUntil { !second.findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing }
        assertTrue(dragCallback(second) is DragDisabledBehavior)
    }

    @Test
    fun tapsOpenTheirScreens() {
        val page = firstPage()
        val banner = page.findViewById<XBanner>(R.id.banner)
        banner.viewPager.getChildAt(0).performClick()
        // The banner's game id from the server, "00", is stored in UserStore when the detail
        // screen starts.
        assertEquals(GameDetailActivity::class.java.name, started().component!!.className)
        assertEquals("00", UserStore.gameId)

        val ticker = page.findViewById<AutoScrollView>(R.id.news_title)
        // Row 1 of the ticker opens the browser with a fixed title and a URL ending in that item's
        // id.
        ticker.performItemClick(ticker.getChildAt(1), 1, 1)
        val browser = started()
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        assertEquals("资讯详情", browser.getStringExtra(Extras.title))
        assertTrue(browser.getStringExtra(Extras.url)!!.endsWith("id=01"))

        page.findViewById<View>(R.id.more).performClick()
        val more = started()
        assertEquals(BaseFragmentActivity::class.java.name, more.component!!.className)
        // The more link opens the fragment host with type 1.
        assertEquals(1, more.getIntExtra(Extras.type, 0))
    }

    @Test
    fun bannerWithoutGameToasts() {
        // With the first banner's gid removed, the tap shows a toast instead of starting an
        // activity.
        rule.server.homes.getAsJsonObject("0").getAsJsonArray("banner")[0].asJsonObject.remove("gid")
        firstPage().findViewById<XBanner>(R.id.banner).viewPager.getChildAt(0).performClick()
        assertEquals("打开失败,游戏不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customBuildsFollowTheirChannel() {
        // Both flags are set before launch because the pages are built from them at start;
        // resetChannel clears them afterwards.
        ChannelConfig.threeTabs = true
        ChannelConfig.h5Only = true
        val page = firstPage()
        assertEquals(3, activity.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals("消除达人", (page.findViewById<RecyclerView>(R.id.chosen).adapter as ChosenGameAdapter).data[0].name)
    }
}

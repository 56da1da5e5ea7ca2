/*
 * Builds one page per home category. Each page is inflated and wired with pull-to-refresh and a
 * "more" button. It is then filled from a HomeRequest whose response populates the banner, news
 * ticker, horizontal featured list and a nested three-tab pager. The view references are captured
 * once in instantiateItem and reused by every refresh, so a refresh replaces adapters in place
 * rather than inflating again. The refresh spinner is turned on before the first request and
 * cleared on both success and error.
 */
package com.tellerel.core.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.beans.AppConfig
import com.tellerel.core.beans.Home
import com.tellerel.core.config.ChannelConfig
import com.tellerel.core.config.Extras
import com.tellerel.core.http.HomeRequest
import com.tellerel.core.listener.AlertDialogOptions
import com.tellerel.core.uis.AutoScrollView
import com.tellerel.core.util.isCustomBuild
import com.stx.xhb.androidx.XBanner
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class HomeTopTabAdapter(val context: Context, val titles: List<AppConfig.Data>) :
    PagerAdapter() {

    /**
     * instantiateItem returns the inflated page itself as the key, so comparing the two is enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    /**
     * On custom builds a three-tab channel fixes the count at 3, however many titles exist;
     * otherwise there is one page per title.
     */
    override fun getCount(): Int {
        return if (context.isCustomBuild) {
            if (ChannelConfig().hasThreeTabs()) 3 else titles.size
        } else {
            titles.size
        }
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.frag_home_top_viewpager, null)

        val root = view.findViewById<SwipeRefreshLayout>(R.id.root)
        val banner = view.findViewById<XBanner>(R.id.banner)
        val newsTitle = view.findViewById<AutoScrollView>(R.id.news_title)
        val appBar = view.findViewById<AppBarLayout>(R.id.rto)
        val more = view.findViewById<ImageView>(R.id.more)
        val chosen = view.findViewById<RecyclerView>(R.id.chosen)
        val tab = view.findViewById<TabLayout>(R.id.tab)
        val viewPager = view.findViewById<ViewPager>(R.id.viewpager)
        val chosenTitle = view.findViewById<TextView>(R.id.chosen_title)
        more.setOnClickListener {
            context.startActivity<BaseFragmentActivity>(Extras.type to 1)
        }

        // Pull-to-refresh is switched off while the app bar is collapsed, so a downward swipe only
        // refreshes once the app bar is fully expanded.
        appBar.addOnOffsetChangedListener(RefreshEnabledOffsetListener(root))
        // Type 0 and any unknown type share the same label.
        val chosenLabel = when (titles[position].type) {
            1 -> "精品·BT游戏"
            2 -> "精品·折扣游戏"
            3 -> "精品·H5游戏"
            0 -> "精品·手机网游"
            else -> "精品·手机网游"
        }
        chosenTitle.text = chosenLabel
        // Set before the first addData so the spinner shows until onSuccess or onError clears it.
        root.isRefreshing = true
        addData(position, root, banner, newsTitle, appBar, chosen, tab, viewPager)
        root.setOnRefreshListener {
            addData(position, root, banner, newsTitle, appBar, chosen, tab, viewPager)
        }
        container.addView(view)
        return view
    }

    private fun addData(
        position: Int,
        root: SwipeRefreshLayout,
        banner: XBanner,
        newsTitle: AutoScrollView,
        appBar: AppBarLayout,
        chosen: RecyclerView,
        tab: TabLayout,
        viewPager: ViewPager
    ) {
        // An H5-only channel requests type 3 for every page, but the title's own type is still
        // passed to HomeBottomTabAdapter below.
        val homeType = if (ChannelConfig().isH5Only()) 3 else titles[position].type
        HomeRequest().getHome(homeType, object : AlertDialogOptions {
            override fun onSuccess(bean: Any) {
                bean as Home
                // Cleared before the code is checked, so a failed response still stops the
                // spinner.
                root.isRefreshing = false

                // Only code "1" fills the page; any other code just toasts the server message and
                // leaves the previous content in place.
                when (bean.code) {
                    "1" -> {
                        val banners = bean.banner
                        // A null section leaves whatever that view showed after an earlier load.
                        if (banners != null) {
                            banner.setBannerData(banners)
                            banner.loadImage(BannerImageLoader(banners, context))
                            banner.setOnItemClickListener(BannerClickListener(banners, context))
                        }

                        val news = bean.news
                        if (news != null) {
                            // The ticker's height at response time is handed to NewsAdapter.
                            newsTitle.adapter = NewsAdapter(context, news, newsTitle.height)
                            newsTitle.setOnItemClickListener(NewsItemClickListener(news, context))
                        }

                        val jingpin = bean.jingpin
                        if (jingpin != null) {
                            // Vertical scrolling is switched off and the orientation set to
                            // horizontal, so the featured list only scrolls sideways.
                            val linearLayoutManager = object : LinearLayoutManager(context) {
                                override fun canScrollVertically(): Boolean {
                                    return false
                                }
                            }
                            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            chosen.layoutManager = linearLayoutManager
                            chosen.adapter = ChosenGameAdapter(context, jingpin)
                        }

                        val layoutParams = appBar.layoutParams as CoordinatorLayout.LayoutParams
                        // The app bar's layout params must carry an AppBarLayout.Behavior or the
                        // !! below throws. With no bottom data the app bar cannot be dragged by
                        // touch; with data it can.
                        val appBarLayoutBehavior = layoutParams.behavior as AppBarLayout.Behavior?
                        if (bean.data == null) {
                            appBarLayoutBehavior!!.setDragCallback(DragDisabledBehavior())
                        } else {
                            appBarLayoutBehavior!!.setDragCallback(DragEnabledBehavior())
                        }
                        val data = bean.data
                        if (data != null) {
                            // There are three fixed labels, so the nested pager always has three
                            // tabs.
                            val list = ArrayList<String>()
                            list.add("人气热门")
                            list.add("最新上架")
                            list.add("新游预告")
                            val homeBottomTabAdapter =
                                HomeBottomTabAdapter(context, list, data, titles[position].type)
                            viewPager.adapter = homeBottomTabAdapter
                            viewPager.currentItem = 0

                            // The last refresh's listeners go first; setupWithViewPager adds its
                            // own again. It recreates the tabs, so custom views must be set after
                            // this call.
                            tab.clearOnTabSelectedListeners()
                            tab.setupWithViewPager(viewPager)
                            // Each tab's custom view comes from getTabView at the same index.
                            for (i in 0 until list.size) {
                                val t = tab.getTabAt(i)
                                if (t != null) {
                                    t.setCustomView(homeBottomTabAdapter.getTabView(i))
                                }
                            }
                            // Added after the custom views exist. Selecting tab 0 then paints it,
                            // through onTabReselected if it is already selected.
                            tab.addOnTabSelectedListener(TabColorListener(context))
                            tab.selectTab(tab.getTabAt(0))
                        }
                    }
                    else -> context.toast(bean.message)
                }
            }

            override fun onError(msg: String) {
                root.isRefreshing = false
            }
        })
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the page view that instantiateItem added.
        container.removeView((obj as View))
    }

    /**
     * Titles come from the config list even when getCount forces 3.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position].name

}

/*
 * Backs a ViewPager with one vertical RecyclerView per title, each listing its games through
 * ChosenGameAdapter, and builds custom tab views. Pages are created when the pager asks for them
 * and are removed when the pager discards them.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.elvonex.atools.ui.ArcButton
import com.tellerel.core.R
import com.tellerel.core.beans.Game

/**
 * One game list page per bottom tab title; [data] holds the lists in the order of [titles].
 */
class HomeBottomTabAdapter(
    val context: Context,
    val titles: List<String>,
    val data: List<List<Game>>,
    val type: Int
) : PagerAdapter() {
    override fun getCount() = titles.size

    /**
     * The page object is the RecyclerView itself, so views are matched by identity.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // data must have an entry for every title index; if data is shorter than titles, this line
        // throws.
        list.adapter = ChosenGameAdapter(context, data[position])
        container.addView(list)
        // The same view is added to the container and returned as the page key.
        return list
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

    /**
     * The tab's custom view: its title on an [ArcButton].
     */
    fun getTabView(i: Int): View {
        val view = View.inflate(context, R.layout.item_home_tab, null)
        view.findViewById<ArcButton>(R.id.text).text = titles[i]
        return view
    }
}

/*
 * Supplies a list view with fixed-height, one-line TextView rows of news titles, reusing the rows
 * the list recycles.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.tellerel.core.beans.News

/**
 * One row per news title, each [itemHeight] pixels tall, for the news ticker.
 */
class NewsAdapter(val context: Context, val news: List<News>, val itemHeight: Int) : BaseAdapter() {
    override fun getCount() = news.size

    override fun getItem(position: Int) = news[position]

    /**
     * Positions double as ids.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is; only a new row gets the fixed height, vertical
        // centring and one-line limit, because recycled rows already have them.
        val view = convertView as TextView? ?: TextView(context).apply {
            layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight)
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
        }
        view.text = news[position].title
        return view
    }
}

/*
 * Opens the in-app browser for the tapped news item, building the page URL from that item's id;
 * position indexes the same list the news view was given.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.view.View
import android.widget.AdapterView
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.beans.News
import com.tellerel.core.config.Extras
import org.jetbrains.anko.startActivity

class NewsItemClickListener(private val news: List<News>, private val context: Context) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        context.startActivity<BrowserActivity>(
            Extras.title to "资讯详情", Extras.url to "http://www.news-portal.example//?ct=aznews&ac=info&az=1&id=${news[position].id}"
        )
    }
}

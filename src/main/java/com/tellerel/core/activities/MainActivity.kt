/*
 * Fetches the app config, then fills the pager with one page per tab entry and binds the tab strip
 * to that pager.
 */
package com.tellerel.core.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.adapters.HomeTopTabAdapter
import com.tellerel.core.beans.AppConfig
import com.tellerel.core.http.HomeRequest
import com.tellerel.core.listener.AlertDialogOptions
import org.jetbrains.anko.toast

/**
 * The launcher: loads the tab config and shows one home page per tab.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tab = findViewById<TabLayout>(R.id.tab)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // The callback arrives on the main thread through createRetrofitDao's callback executor,
        // so the views can be touched directly.
        HomeRequest().getConfig(object : AlertDialogOptions {
            override fun onSuccess(bean: Any) {
                viewPager.adapter = HomeTopTabAdapter(this@MainActivity, (bean as AppConfig).data)
                // This is called after the adapter is set, so the tabs are built from the
                // adapter's pages.
                tab.setupWithViewPager(viewPager)
            }

            override fun onError(msg: String) {
                toast(msg)
            }
        })
    }
}

/*
 * Shows a single WebView that fills the screen, with the screen title and the page address taken
 * from the launching intent.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.tellerel.core.config.Extras

/**
 * The in-app browser: loads [Extras.url] under the title [Extras.title].
 */
class BrowserActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(Extras.title)
        val webView = WebView(this)
        setContentView(webView)
        // A missing url extra falls back to an empty string.
        webView.loadUrl(intent.getStringExtra(Extras.url) ?: "")
    }
}

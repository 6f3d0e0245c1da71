/*
 * Screen that is only a WebView with JavaScript on. It sets the title from the "title" extra and
 * loads the "url" extra, each only if present.
 */
package com.quatator.core.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the page at extra "url" in a WebView, with extra "title" as the screen title.
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.let { title = it }
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    companion object {
        /**
         * Only the url extra is set, so the screen keeps its default title; a null url leaves the
         * page blank.
         */
        fun toWeb(activity: Activity, url: String?) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra("url", url))
        }
    }
}

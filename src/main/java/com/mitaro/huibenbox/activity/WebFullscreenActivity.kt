/*
 * Opens the page given in extra url in a full-screen WebViewMod with JavaScript turned on; toWeb
 * builds that intent from a Context and starts it.
 */
package com.mitaro.huibenbox.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.mitaro.huibenbox.view.WebViewMod

/**
 * Shows a web page full screen.
 */
class WebFullscreenActivity : AppCompatActivity() {

    companion object {
        fun toWeb(context: Context, url: String) {
            context.startActivity(Intent(context, WebFullscreenActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val webView = WebViewMod(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without the extra, an empty string is loaded.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}

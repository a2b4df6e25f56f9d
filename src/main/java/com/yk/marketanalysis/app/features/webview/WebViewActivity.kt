/*
 * Shows the bundled terms page from the app's assets in a WebView, with built-in zoom, and the
 * back icon closes the screen.
 */
package com.yk.marketanalysis.app.features.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.mvp.BaseActivity

class WebViewActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WebViewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setup()
        actions()
    }

    private fun setup() {
        with(findViewById<WebView>(R.id.wv)) {
            settings.setBuiltInZoomControls(true)
            // A plain WebViewClient keeps followed links inside this WebView rather than handing
            // them to another app.
            webViewClient = WebViewClient()
            loadUrl("file:///android_asset/terms.html")
        }
    }

    private fun actions() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }
}

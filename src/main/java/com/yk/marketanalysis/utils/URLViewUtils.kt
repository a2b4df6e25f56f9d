package com.yk.marketanalysis.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object URLViewUtils {

    fun showURL(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Shares the app's store page as plain text.
     */
    fun shareApp(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${context.packageName}")
        context.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Opens the store app on this app's page, or the store's web page when no store app is there.
     */
    fun openPlayStore(context: Context) {
        try {
            showURL(context, "market://details?id=${context.packageName}")
        } catch (e: ActivityNotFoundException) {
            showURL(context, "https://play.google.com/store/apps/details?id=${context.packageName}")
        }
    }
}

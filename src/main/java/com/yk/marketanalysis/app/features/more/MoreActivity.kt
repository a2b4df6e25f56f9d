/*
 * Hosts the More screen by inflating activity_more and putting a new MoreFragment in its fl
 * container.
 */
package com.yk.marketanalysis.app.features.more

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.yk.marketanalysis.R

class MoreActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        // replace runs on every onCreate, so after the activity is recreated a new fragment
        // replaces the restored one.
        supportFragmentManager.beginTransaction().replace(R.id.fl, MoreFragment.newInstance(), "stuff").commit()
    }
}

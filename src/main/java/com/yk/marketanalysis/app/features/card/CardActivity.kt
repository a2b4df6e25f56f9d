/*
 * Hosts CardFragment in a container and closes when the back icon is tapped.
 */
package com.yk.marketanalysis.app.features.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yk.marketanalysis.R
import kotlinx.android.synthetic.main.activity_card.*

class CardActivity : AppCompatActivity() {

    companion object {

        /**
         * Launches the screen with no extras, since the fragment loads its own data.
         */
        fun start(context: Context) {
            val starter = Intent(context, CardActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card)
        // Uses replace rather than add, so the container holds only this one fragment under the
        // tag "card".
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl, CardFragment.newInstance(), "card")
                .commit()
        ivBack.setOnClickListener { finish() }
    }
}

/*
 * Hosts the Thai lottery screen: start launches this activity from any Context, and onCreate
 * inflates the layout and puts a new ThaiLotteryFragment into the container with id fl.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.yk.marketanalysis.R

class ThaiLotteryActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ThaiLotteryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thai_lottery)

        // onCreate does not check savedInstanceState, so after recreation a fresh fragment
        // replaces the one the fragment manager restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl, ThaiLotteryFragment.newInstance(), "ThaiLottery")
            .commit()
    }
}

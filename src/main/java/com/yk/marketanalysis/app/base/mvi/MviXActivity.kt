package com.yk.marketanalysis.app.base.mvi

import androidx.appcompat.app.AppCompatActivity

import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * AndroidX activity host for a Mosby MVI presenter: the presenter is created once, the view is
 * attached in onStart, detached in onStop, and the presenter is destroyed in onDestroy.
 */
abstract class MviXActivity : AppCompatActivity(), MvpView {

    private var presenter: MviPresenter<MvpView, *>? = null

    abstract fun createPresenter(): MviPresenter<*, *>

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        super.onStart()
        val p = presenter ?: (createPresenter() as MviPresenter<MvpView, *>).also { presenter = it }
        p.attachView(this)
    }

    override fun onStop() {
        presenter?.detachView()
        super.onStop()
    }

    override fun onDestroy() {
        presenter?.destroy()
        presenter = null
        super.onDestroy()
    }
}

/*
 * Hosts a Mosby MVI presenter in an AndroidX fragment by forwarding start, stop and destroy to a
 * delegate that owns the presenter. The delegate calls back into the fragment through
 * createPresenter and getMvpView. The view is attached only between onStart and onStop.
 */
package com.yk.marketanalysis.app.base.mvi

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.hannesdorfmann.mosby3.FragmentMviDelegate
import com.hannesdorfmann.mosby3.MviDelegateCallback
import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * AndroidX fragment host for a Mosby MVI presenter, through [FragmentMviDelegate]: the presenter
 * is created once, the view is attached in onStart, detached in onStop, and the presenter is
 * destroyed in onDestroy.
 */
abstract class MviXFragment<V : MvpView, P : MviPresenter<*, *>> : Fragment(), MvpView, MviDelegateCallback {

    private val mviDelegate: FragmentMviDelegate = FragmentMviDelegateImpl(this)

    abstract override fun createPresenter(): P

    /**
     * Subclasses must implement V; the cast is unchecked, so a mismatch only surfaces where the
     * presenter uses the view as V.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getMvpView(): V = this as V

    override fun setRestoringViewState(post: Boolean) {}

    override fun onStart() {
        super.onStart()
        // Attaching after super.onStart and detaching before super.onStop keeps the attached
        // window inside the started state.
        mviDelegate.onStart()
    }

    override fun onStop() {
        mviDelegate.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        mviDelegate.onDestroy()
        super.onDestroy()
    }
}

/**
 * Keeps one presenter for the callback's lifetime; only the start, stop and destroy callbacks act.
 */
class FragmentMviDelegateImpl(private val callback: MviDelegateCallback) : FragmentMviDelegate {

    private var presenter: MviPresenter<MvpView, *>? = null

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        // The presenter is created on the first start only; later starts reuse it until onDestroy
        // clears it.
        val p = presenter ?: (callback.createPresenter() as MviPresenter<MvpView, *>).also { presenter = it }
        p.attachView(callback.mvpView)
    }

    override fun onStop() {
        presenter?.detachView()
    }

    override fun onDestroy() {
        presenter?.destroy()
        presenter = null
    }

    /**
     * The remaining callbacks do nothing and nothing is written to the bundle, so a recreated
     * fragment gets a new delegate and builds a new presenter.
     */
    override fun onDestroyView() {}
    override fun onActivityCreated(savedInstanceState: Bundle?) {}
    override fun onSaveInstanceState(outState: Bundle) {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onAttach(activity: Activity) {}
    override fun onAttach(context: Context) {}
    override fun onAttachFragment(childFragment: Fragment) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onCreate(savedInstanceState: Bundle?) {}
    override fun onDetach() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
}

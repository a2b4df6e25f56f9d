// Small working replacement for FragNav (com.ncapdevi:frag-nav, not served here): one root
// fragment per tab in one container; switching hides the current tab and shows or adds the other.
package com.ncapdevi.fragnav

import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragNavController(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {

    interface RootFragmentListener {
        fun getNumberOfRootFragments(): Int
        fun getRootFragment(index: Int): Fragment
    }

    var rootFragmentListener: RootFragmentListener? = null
    var defaultTransactionOptions: FragNavTransactionOptions? = null
    var currentStackIndex: Int = -1
        private set

    /**
     * Shows the tab at index, or the tab that was current when the state was saved.
     */
    fun initialize(index: Int, savedInstanceState: Bundle?) {
        switchTab(savedInstanceState?.getInt(KEY_CURRENT_TAB, index) ?: index)
    }

    /**
     * FragNav throws IndexOutOfBoundsException for a tab it has not set up; this stub takes any
     * index, and one outside the root count hides every tab yet becomes currentStackIndex.
     */
    fun switchTab(index: Int) {
        val transaction = fragmentManager.beginTransaction()
        defaultTransactionOptions?.let { transaction.setTransition(it.transition) }
        for (i in 0 until (rootFragmentListener?.getNumberOfRootFragments() ?: 0)) {
            val fragment = fragmentManager.findFragmentByTag(tag(i))
            if (i == index) {
                if (fragment == null) {
                    transaction.add(containerId, rootFragmentListener!!.getRootFragment(i), tag(i))
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNow()
        currentStackIndex = index
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Saves only the index; FragNav also saves each tab's stack.
        outState.putInt(KEY_CURRENT_TAB, currentStackIndex)
    }

    private fun tag(index: Int) = "fragnav_tab_$index"

    companion object {
        const val TAB1 = 0
        const val TAB2 = 1
        const val TAB3 = 2
        const val TAB4 = 3
        const val TAB5 = 4
        private const val KEY_CURRENT_TAB = "fragnav_current_tab"
    }
}

class FragNavTransactionOptions private constructor(val transition: Int) {

    class Builder {
        private var transition = 0

        fun transition(transition: Int) = apply { this.transition = transition }

        fun build() = FragNavTransactionOptions(transition)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/*
 * Shows an app update prompt built from an AppVersion that newInstance stores as JSON in the
 * arguments and the lazy property reads back. The title and description fill the texts, a download
 * button appears when an apk URL is present, and skip and close appear unless force_update is
 * exactly 1. The update and download buttons finish every activity in the task and then open their
 * URL with ACTION_VIEW. Skip and close restart at LandingActivity instead. Views are filled and
 * listeners attached in onStart, once onCreateView has supplied the layout.
 */
package com.yk.marketanalysis.app.features.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseDialogFragment
import com.yk.marketanalysis.app.features.landing.LandingActivity
import com.yk.marketanalysis.data.model.AppVersion

class UpdateDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The version is kept in the arguments, so a dialog rebuilt by the system still has it.
         * Every read below is null-safe and a null appVersion shows empty text.
         */
        fun newInstance(appVersion: AppVersion): UpdateDialogFragment {
            return UpdateDialogFragment().apply {
                // Gson turns the whole AppVersion into one string under the key "appVersion", the
                // same key the lazy property reads.
                arguments = Bundle().apply { putString("appVersion", Gson().toJson(appVersion)) }
            }
        }
    }

    /**
     * Parsed once, on first access, so later reads reuse the same object.
     */
    private val appVersion: AppVersion? by lazy {
        Gson().fromJson(arguments?.getString("appVersion"), AppVersion::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_update, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Both steps call requireView, so they must run after onCreateView; on each start they set
        // the same visibility and listeners again.
        setup()
        actions()
    }

    private fun setup() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = this.appVersion?.title
        requireView().findViewById<TextView>(R.id.tvMessage).text = this.appVersion?.description
        // Comparing with true treats a null appVersion or URL like a blank one. A URL of "  "
        // leaves the button as the layout defines it.
        if (this.appVersion?.apk_url?.isNotBlank() == true) {
            requireView().findViewById<Button>(R.id.btnDownload).visibility = View.VISIBLE
        }
        // Null, 0 or 2 all show skip and close; only the value 1 keeps them as the layout defines
        // them.
        if (this.appVersion?.force_update != 1) {
            requireView().findViewById<Button>(R.id.btnSkip).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
        }
    }

    private fun actions() {
        requireView().findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            // With a blank or null store URL the tap does nothing and the dialog stays open.
            if (this.appVersion?.store_url?.isNotBlank() == true) {
                dismiss()
                this.activity?.finishAffinity()
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(this@UpdateDialogFragment.appVersion?.store_url)
                })
            }
        }
        requireView().findViewById<Button>(R.id.btnDownload).setOnClickListener {
            if (this.appVersion?.apk_url?.isNotBlank() == true) {
                dismiss()
                this.activity?.finishAffinity()
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(this@UpdateDialogFragment.appVersion?.apk_url)
                })
            }
        }
        requireView().findViewById<Button>(R.id.btnSkip).setOnClickListener {
            goToLanding()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            goToLanding()
        }
    }

    private fun goToLanding() {
        // With no attached context the tap is ignored and nothing is dismissed.
        this.context?.let {
            dismiss()
            this.activity?.finishAffinity()
            LandingActivity.start(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows one advertisement as a dialog. The ad travels as JSON in the fragment arguments and is
 * parsed lazily on first use. Glide loads its first image each time the dialog starts. Tapping the
 * image opens the ad's link through URLViewUtils, and the close icon dismisses the dialog.
 */
package com.yk.marketanalysis.app.features.advertisement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseDialogFragment
import com.yk.marketanalysis.data.model.Advertisement
import com.yk.marketanalysis.utils.URLViewUtils

class AdvertisementDialogFragment : BaseDialogFragment() {

    /**
     * Set through newInstance and kept in the arguments, so a dialog rebuilt by the system keeps
     * it. When null, the image shows the placeholder and taps do nothing.
     */
    private val item: Advertisement? by lazy {
        Gson().fromJson(arguments?.getString("item"), Advertisement::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_advertisement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        context?.let {
            // With no ad or no image list the load model is null, so Glide shows the error
            // drawable instead.
            Glide.with(it)
                .load(if (item != null && item?.images != null) item?.images?.get(0) else null)
                .error(R.drawable.ic_placeholder)
                .into(requireView().findViewById<ImageView>(R.id.iv))
        }

        // Runs on every start after the view exists, each time replacing the previously set
        // listeners.
        actions()
    }

    private fun actions() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.iv).setOnClickListener {
            // Does nothing unless the fragment is attached and the ad has a link.
            context?.let { ctx ->
                item?.let { item ->
                    item.link?.let { link ->
                        URLViewUtils.showURL(ctx, link)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(advertisement: Advertisement?): AdvertisementDialogFragment {
            return AdvertisementDialogFragment().apply {
                // Gson writes a null advertisement as the JSON literal null, which parses back to
                // a null item.
                arguments = Bundle().apply { putString("item", Gson().toJson(advertisement)) }
            }
        }
    }
}

/*
 * Shows the outcome of a lottery ticket check in a dialog: a losing message when no prize matched,
 * otherwise the ticket number followed by each prize won and its amount. The companion factory
 * serialises the prize list to JSON and stores it with the title and number in the arguments, and
 * the lazy fields read them back on first use. Views are filled and the close button wired in
 * onStart, once the inflated layout exists.
 */
package com.yk.marketanalysis.app.features.thailottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseDialogFragment
import com.yk.marketanalysis.data.model.ThaiLotteryPrize

/**
 * The three values live in the arguments bundle, so a dialog rebuilt by the system shows the same
 * result.
 */
class ThaiLotteryResultDialogFragment : BaseDialogFragment() {
    private val dataList: List<ThaiLotteryPrize>? by lazy {
        // Gson writes a null list as the JSON literal null, which parses back to null, and missing
        // arguments give a null string, which also yields null; with an empty array, every one of
        // these cases shows the losing layout.
        Gson().fromJson(arguments?.getString("dataList"), Array<ThaiLotteryPrize>::class.java)?.toList()
    }
    private val title: String? by lazy { arguments?.getString("title") }
    private val lotteryNumber: String? by lazy { arguments?.getString("lotteryNumber") }

    companion object {
        fun newInstance(
            dataList: List<ThaiLotteryPrize>?,
            title: String?,
            lotteryNumber: String?
        ): ThaiLotteryResultDialogFragment {
            val dialog = ThaiLotteryResultDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("dataList", Gson().toJson(dataList))
                putString("title", title)
                putString("lotteryNumber", lotteryNumber)
            }
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_thai_lottery_result, container, false)
    }

    override fun onStart() {
        super.onStart()
        // setup runs on every onStart, so text is rewritten when the dialog returns to the
        // foreground, but the lazy values are still read only once.
        setup()
        actions()
    }

    private fun setup() {
        context?.let { context ->
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
            // Null and empty lists both count as a loss, and the number view is hidden so no
            // ticket number appears.
            if (dataList.isNullOrEmpty()) {
                Glide.with(context).load(R.drawable.ic_lose).into(requireView().findViewById<ImageView>(R.id.ivResult))
                requireView().findViewById<TextView>(R.id.tvBody1).text = "We can't find your ticket number"
                requireView().findViewById<TextView>(R.id.tvNumber).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvBody2).text = "Good luck next time."
            } else {
                Glide.with(context).load(R.drawable.ic_win).into(requireView().findViewById<ImageView>(R.id.ivResult))
                requireView().findViewById<TextView>(R.id.tvBody1).text = "Your ticket number"
                requireView().findViewById<TextView>(R.id.tvNumber).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNumber).text = lotteryNumber
                // With prizes named First Prize at 6000 and Near Prize at 2000, the body reads
                // win, First Prize, ฿ 6000, Near Prize, ฿ 2000, each on its own line.
                requireView().findViewById<TextView>(R.id.tvBody2).text = "win\n" + dataList!!.joinToString("\n") { "${it.name}\n฿ ${it.prize}" }
            }
        }
    }

    private fun actions() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a gift screen with a rotating banner carousel built from the stored app-version result,
 * tiles that may show an interstitial ad before opening the lucky or card screen, and links to
 * contact, share and rate. Data arrives two ways: setUp reads the cached AppVersionResult at once,
 * while home data is requested through getHomeRelay on each start and comes back through render.
 * Each of the two ads is loaded ahead of time into its own nullable field, cleared once used or
 * failed, and reloaded so a later tap may find one ready. The banner slideshow is a Timer that
 * posts a page-advance Runnable to the main-thread Handler every five seconds; renderBannerAds and
 * onResume start it, onPause stops it, and every start first stops the previous one.
 */
package com.yk.marketanalysis.app.features.gift

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseFragment
import com.yk.marketanalysis.app.features.card.CardActivity
import com.yk.marketanalysis.app.features.home.ImagePagerRecyclerAdapter
import com.yk.marketanalysis.app.features.lucky.LuckyActivity
import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.viewstate.MoreViewState
import com.yk.marketanalysis.utils.MetricsUtils
import com.yk.marketanalysis.utils.SpacesItemDecoration
import com.yk.marketanalysis.utils.URLViewUtils

import io.reactivex.subjects.PublishSubject

import java.util.Timer
import java.util.TimerTask

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Implements GiftView: its two intent methods hand out the relays below, and render receives
 * MoreViewState values.
 */
class GiftFragment : BaseFragment<MoreViewState, GiftView, GiftPresenter>(), GiftView {

    companion object {
        fun newInstance() = GiftFragment()
    }

    private val internalStorageManager: InternalStorageManager by inject()

    private val checkVersionRelay: PublishSubject<Any> = PublishSubject.create()

    /**
     * Each Any() pushed here is a request for home data; onStart and the retry button of the
     * network-error dialog are the only places that push one.
     */
    private val getHomeRelay: PublishSubject<Any> = PublishSubject.create()

    /**
     * Read once in setUp. When it is null, the banner block is hidden, the join tile does nothing
     * and the rate link falls back to the store page.
     */
    private var appVersionResult: AppVersionResult? = null

    /**
     * Null means no ad is ready. The load callbacks fill these fields, and the fields are cleared
     * when a load fails, an impression is recorded, the ad is dismissed or it fails to show.
     */
    private var luckyRewardAd: InterstitialAd? = null
    private var vipRewardAd: InterstitialAd? = null

    /**
     * Injected lazily and returned from createPresenter, so every call gets this same instance.
     */
    private val mPresenter: GiftPresenter by inject()

    override fun createPresenter(): GiftPresenter {
        return mPresenter
    }

    override fun checkVersionIntent() = checkVersionRelay

    override fun getHomeIntent() = getHomeRelay

    private var pagerRecyclerAdapter: ImagePagerRecyclerAdapter? = null
    /**
     * Replaced with a fresh main-looper Handler each time the slideshow starts; stopSlideshow
     * removes callbacks from whichever instance is current.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * A cancelled Timer cannot be scheduled again, so startSlideshow builds a new one every time;
     * this first instance is only ever cancelled.
     */
    private var timer = Timer()

    /**
     * Starts as a no-op so stopSlideshow can run before any slideshow has begun, as it does when
     * onPause comes first.
     */
    private var mUpdateResults: Runnable = Runnable {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gift, container, false)
    }

    /**
     * Both steps find views through requireView, so they run here, once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUp()
        actions()
    }

    override fun onStart() {
        super.onStart()

        // Home data is requested on every start, so the price section refreshes each time the
        // fragment becomes visible again.
        getHomeRelay.onNext(Any())
    }

    override fun onResume() {
        super.onResume()
        // Restarts the slideshow that onPause stopped; a single banner stays static.
        if ((appVersionResult?.bannerAds?.size ?: 0) > 1) startSlideshow()
    }

    override fun onPause() {
        // Stops the timer before the fragment leaves the foreground; onResume starts it again.
        stopSlideshow()
        super.onPause()
    }

    private fun setUp() {
        // Must be read before renderBannerAds, which uses this value to decide whether the
        // carousel shows at all.
        appVersionResult = internalStorageManager.getAppVersion()

        // Ads are requested at setup so a tile tap can often show one at once; a tap that comes
        // before loading ends goes straight to the screen.
        loadLuckyRewardAd()

        loadVipRewardAd()

        renderBannerAds()

        val spanCount = 2 // 2 columns
        val spacing = 8
        val includeEdge = false

        val gridLayoutManager = GridLayoutManager(context, spanCount)
        val itemDecoration =
            SpacesItemDecoration(spanCount, MetricsUtils.convertDpToPixel(spacing.toFloat(), context), includeEdge)
        // Lets the list skip re-measuring itself when its items change.
        requireView().findViewById<RecyclerView>(R.id.rvMarketPrices).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvMarketPrices).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvMarketPrices).addItemDecoration(itemDecoration)
    }

    private fun actions() {
        requireView().findViewById<LinearLayout>(R.id.vgLucky).setOnClickListener {
            showLuckyRewardAd()
        }

        requireView().findViewById<LinearLayout>(R.id.vgVip).setOnClickListener {
            showVipRewardAd()
        }

        requireView().findViewById<LinearLayout>(R.id.vgJoin).setOnClickListener {
            // Does nothing when there is no stored version or it has no contact_us link.
            appVersionResult?.appVersion?.contact_us?.let { link ->
                URLViewUtils.showURL(requireContext(), link)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.vgShare).setOnClickListener {
            URLViewUtils.shareApp(requireContext())
        }

        requireView().findViewById<TextView>(R.id.tvRateNow).setOnClickListener {
            // getContext rather than requireContext, so a tap after detach is ignored instead of
            // throwing. A null or blank rate_url both end in openPlayStore.
            getContext()?.let {
                appVersionResult?.appVersion?.rate_url?.let { url ->
                    if (url.isNotBlank()) URLViewUtils.showURL(it, url)
                    else URLViewUtils.openPlayStore(it)
                } ?: URLViewUtils.openPlayStore(it)
            }
        }
    }

    override fun render(viewState: MoreViewState) {
        // Dispatches each state to its own render method.
        when (viewState) {
            is MoreViewState.CheckVersionResult -> renderCheckVersionResult(viewState)
            is MoreViewState.GetHomeResult -> renderHomeResult(viewState)
            is MoreViewState.NetworkError -> renderNetworkError()
            is MoreViewState.Error -> renderError(viewState)
        }
    }

    private fun renderBannerAds() {
        // A null or empty list hides the whole ad block and attaches no adapter, so startSlideshow
        // would return early.
        if (appVersionResult?.bannerAds.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.vgAds).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.vgAds).visibility = View.VISIBLE

            // A new adapter is made on each call; offscreenPageLimit 1 keeps one page on each side
            // of the current one built.
            pagerRecyclerAdapter = ImagePagerRecyclerAdapter()
            requireView().findViewById<ViewPager2>(R.id.vpgImage).adapter = pagerRecyclerAdapter
            requireView().findViewById<ViewPager2>(R.id.vpgImage).offscreenPageLimit = 1

            pagerRecyclerAdapter?.setDatas(appVersionResult?.bannerAds ?: emptyList())

            // Dots and auto-advance appear only with two or more banners; a single banner shows
            // alone and never moves.
            if ((appVersionResult?.bannerAds?.size ?: 0) > 1) {
                requireView().findViewById<SpringDotsIndicator>(R.id.dots).visibility = View.VISIBLE
                requireView().findViewById<SpringDotsIndicator>(R.id.dots)
                    .setViewPager2(requireView().findViewById<ViewPager2>(R.id.vpgImage))
                startSlideshow()
            } else {
                requireView().findViewById<SpringDotsIndicator>(R.id.dots).visibility = View.GONE
            }
        }
    }

    private fun renderCheckVersionResult(viewState: MoreViewState.CheckVersionResult) {
    }

    private fun renderHomeResult(viewState: MoreViewState.GetHomeResult) {
        // A null price_rate hides only the price-rate block. Otherwise that block is shown and the
        // market-price and US-market blocks are hidden.
        if (viewState.homeResponse.price_rate == null) {
            requireView().findViewById<LinearLayout>(R.id.vgPriceRates).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.vgPriceRates).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.vgMarketPrices).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.vgUSStockMarkets).visibility = View.GONE
        }
    }

    private fun renderNetworkError() {
        // Clears the progress dialog before the retry dialog appears.
        progressDialog.dismiss()
        getContext()?.let {
            AlertDialog.Builder(it)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                    getHomeRelay.onNext(Any())
                }.apply {
                    // Cannot be dismissed by tapping outside, so retry, which asks for the home
                    // data again, is the only way out.
                    setCancelable(false)
                }
                .create()
                .apply {
                    show()
                }
        }
    }

    private fun renderError(viewState: MoreViewState.Error) {
        progressDialog.dismiss()
        getContext()?.let {
            // localizedMessage comes from the throwable and may be null.
            errorDialog.show(
                it,
                message = viewState.throwable.localizedMessage
            )
        }
    }

    private fun loadLuckyRewardAd() {
        // Loading is asynchronous: the callback later fills luckyRewardAd or clears it.
        InterstitialAd.load(
            requireContext(),
            getString(R.string.ads_id_lucky_interstitial),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.e(adError.toString())
                    // With the field left null, the next tap skips the ad and starts a new load.
                    luckyRewardAd = null
                }

                override fun onAdLoaded(rewardAd: InterstitialAd) {
                    Timber.d("lucky rewardAd was loaded.")
                    luckyRewardAd = rewardAd
                }
            })
    }

    private fun loadVipRewardAd() {
        // Same flow as loadLuckyRewardAd, with the VIP unit id and the vipRewardAd field.
        InterstitialAd.load(
            requireContext(),
            getString(R.string.ads_id_vip_interstitial),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.e(adError.toString())
                    vipRewardAd = null
                }

                override fun onAdLoaded(rewardAd: InterstitialAd) {
                    Timber.d("lucky rewardAd was loaded.")
                    vipRewardAd = rewardAd
                }
            })
    }

    private fun showLuckyRewardAd() {
        // The callback is set before show so that every outcome is handled. Both dismissal and
        // failure to show still open the lucky screen, so the ad never blocks navigation.
        if (luckyRewardAd != null) {
            luckyRewardAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Timber.d("Lucky Ad was clicked.")
                }

                override fun onAdDismissedFullScreenContent() {
                    Timber.e("Lucky Ad dismissed fullscreen content.")
                    luckyRewardAd = null
                    // The reload happens only after dismissal; after a failed show the field stays
                    // null and the next tap reloads through the else branch.
                    loadLuckyRewardAd()
                    navigateToLuckyScreen()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Timber.e("Lucky Ad failed to show fullscreen content.")
                    luckyRewardAd = null
                    navigateToLuckyScreen()
                }

                override fun onAdImpression() {
                    Timber.e("Lucky Ad recorded an impression.")
                    // Cleared as soon as an impression counts, before dismissal, so the field no
                    // longer offers this ad to another tap.
                    luckyRewardAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    Timber.e("Lucky Ad showed fullscreen content.")
                }
            }

            luckyRewardAd?.show(requireActivity())
        } else {
            Timber.d("The Lucky interstitial ad wasn't ready yet.")
            // With no ready ad, the tap starts a new load and navigates at once without waiting
            // for it.
            loadLuckyRewardAd()
            navigateToLuckyScreen()
        }
    }

    private fun showVipRewardAd() {
        // Same as showLuckyRewardAd but with the VIP field, and it ends on CardActivity.
        if (vipRewardAd != null) {
            vipRewardAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Timber.d("VIP Ad was clicked.")
                }

                override fun onAdDismissedFullScreenContent() {
                    Timber.e("VIP Ad dismissed fullscreen content.")
                    vipRewardAd = null
                    loadVipRewardAd()
                    navigateToVipScreen()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Timber.e("VIP Ad failed to show fullscreen content.")
                    vipRewardAd = null
                    navigateToVipScreen()
                }

                override fun onAdImpression() {
                    Timber.e("VIP Ad recorded an impression.")
                    vipRewardAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    Timber.e("VIP Ad showed fullscreen content.")
                }
            }

            vipRewardAd?.show(requireActivity())
        } else {
            Timber.d("The VIP interstitial ad wasn't ready yet.")
            loadVipRewardAd()
            navigateToVipScreen()
        }
    }

    private fun navigateToLuckyScreen() {
        LuckyActivity.start(requireContext())
    }

    private fun navigateToVipScreen() {
        CardActivity.start(requireContext())
    }

    private fun startSlideshow() {
        // Returns without scheduling anything when renderBannerAds has attached no adapter.
        if (requireView().findViewById<ViewPager2>(R.id.vpgImage).adapter == null) {
            return
        }

        // The runnable is rebuilt on each start, so stopSlideshow must remove the current
        // instance, not an earlier one; a running slideshow is stopped first.
        stopSlideshow()
        mHandler = Handler(Looper.getMainLooper())
        mUpdateResults = Runnable {
            // The cast holds because renderBannerAds is the only place that sets this pager's
            // adapter.
            val count = (requireView().findViewById<ViewPager2>(R.id.vpgImage).adapter as ImagePagerRecyclerAdapter).itemCount
            // Moves on from the banner shown, wrapping to the first: with 3 banners, 1, 2, 0, 1.
            // Only called when there is more than one banner, so count is never zero here.
            val page = (requireView().findViewById<ViewPager2>(R.id.vpgImage).currentItem + 1) % count
            requireView().findViewById<ViewPager2>(R.id.vpgImage).currentItem = page
        }

        timer = Timer() // This will create a new Thread
        // The TimerTask runs on the timer's own thread, so it only posts the page change to the
        // main-thread Handler, where views may be touched. The first move comes after 5000 ms,
        // then one every 5000 ms.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                mHandler.post(mUpdateResults)
            }
        }, 5000, 5000)
    }

    private fun stopSlideshow() {
        // Drops a page change that has been posted but not yet run, then cancels the timer so no
        // more are posted.
        mHandler.removeCallbacks(mUpdateResults)
        timer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

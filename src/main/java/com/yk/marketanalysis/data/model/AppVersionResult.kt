/*
 * Bundles version info, one pop-up ad and a list of banner ads, each nullable.
 */
package com.yk.marketanalysis.data.model

data class AppVersionResult(
    val appVersion: AppVersion?,
    val popUpAds: Advertisement?,
    val bannerAds: List<Advertisement>?
)

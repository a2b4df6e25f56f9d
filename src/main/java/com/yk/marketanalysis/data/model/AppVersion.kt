/*
 * Carries app version details, site and store links and optional advertisements; Gson's
 * SerializedName maps the JSON keys onto these property names.
 */
package com.yk.marketanalysis.data.model

import com.google.gson.annotations.SerializedName

data class AppVersion(
    val id: Int,
    val website: String?,
    val show_popup: Int,
    val sure_number: String?,
    val advertisements: List<Advertisement>?,
    @SerializedName("new_version_code") val version_code: Int,
    @SerializedName("new_version_name") val version_name: String,
    @SerializedName("new_title") val title: String,
    @SerializedName("new_description") val description: String,
    @SerializedName("new_force_update") val force_update: Int,
    @SerializedName("new_apk_url") val apk_url: String?,
    @SerializedName("store_url") val store_url: String?,
    @SerializedName("rate_url") val rate_url: String?,
    @SerializedName("contact_us") val contact_us: String?,
)

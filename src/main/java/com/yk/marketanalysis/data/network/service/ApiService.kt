/*
 * Declares the app's Retrofit endpoints as RxJava Observables. Each method wraps the body in a
 * Response, so an HTTP error status arrives as an emitted response whose code the caller must
 * check, while a network failure ends the stream with an error. GET calls carry their parameters
 * in the query string. The three POST calls send form-encoded fields and return the raw body
 * unparsed. The 2D, 3D and lucky-number paths each serve both a GET and a POST.
 */
package com.yk.marketanalysis.data.network.service

import com.yk.marketanalysis.data.model.AppVersion
import com.yk.marketanalysis.data.model.Calender2DByMonthResponse
import com.yk.marketanalysis.data.model.Calender2DResponse
import com.yk.marketanalysis.data.model.Calender3DByMonthResponse
import com.yk.marketanalysis.data.model.Calender3DResponse
import com.yk.marketanalysis.data.model.CheckThaiLotteryResponse
import com.yk.marketanalysis.data.model.HomeResponse
import com.yk.marketanalysis.data.model.LuckyNumber
import com.yk.marketanalysis.data.model.ThaiLotteryResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's API. Every call takes the Basic authorization token first.
 */
interface ApiService {

    @GET("api/version")
    fun checkUpdate(@Header("Authorization") token: String): Observable<Response<AppVersion>>

    @GET("api/lucky-number")
    fun getLuckyNumber(@Header("Authorization") token: String): Observable<Response<LuckyNumber>>

    @GET("api/home")
    fun getHome(@Header("Authorization") token: String): Observable<Response<HomeResponse>>

    /**
     * Unlike the month calls, these list calls take no date.
     */
    @GET("api/3d")
    fun get3d(@Header("Authorization") token: String): Observable<Response<Calender3DResponse>>

    @GET("api/2d")
    fun get2d(@Header("Authorization") token: String): Observable<Response<Calender2DResponse>>

    /**
     * Every field is non-null in Kotlin, so all eight values must be supplied, even empty ones.
     * Each one is form-encoded as name=value.
     */
    @FormUrlEncoded
    @POST("api/2d")
    fun post2d(
        @Header("Authorization") token: String,
        @Field("secret_code") secretCode: String,
        @Field("date") date: String,
        @Field("modern") modern: String,
        @Field("internet") internet: String,
        @Field("tw") tw: String,
        @Field("type") type: String,
        @Field("set") set: String,
        @Field("value") value: String
    ): Observable<Response<ResponseBody>>

    /**
     * Posts a 3D result for a date; its field is sent under the name threeD.
     */
    @FormUrlEncoded
    @POST("api/3d")
    fun post3d(
        @Header("Authorization") token: String,
        @Field("secret_code") secretCode: String,
        @Field("date") date: String,
        @Field("threeD") threeD: String
    ): Observable<Response<ResponseBody>>

    @FormUrlEncoded
    @POST("api/lucky-number")
    fun postLuckyNumber(
        @Header("Authorization") token: String,
        @Field("secret_code") secretCode: String,
        @Field("date") date: String,
        @Field("lucky_number") luckyNumber: String
    ): Observable<Response<ResponseBody>>

    @GET("api/thai-lottery")
    fun getThaiLottery(@Header("Authorization") token: String): Observable<Response<ThaiLotteryResponse>>

    /**
     * date is year-month-day with an unpadded month, e.g. 2024-3-1.
     */
    @GET("api/2d/month")
    fun getCalender2D(@Header("Authorization") token: String, @Query("date") date: String): Observable<Response<Calender2DByMonthResponse>>

    /**
     * Sends the date as the date query parameter; the response groups the year's draws by month.
     */
    @GET("api/3d/month")
    fun getCalender3D(@Header("Authorization") token: String, @Query("date") date: String): Observable<Response<Calender3DByMonthResponse>>

    /**
     * The ticket number goes in the number query parameter, and the response lists any prizes it
     * wins.
     */
    @GET("api/thai-lottery/check")
    fun checkThaiLottery(@Header("Authorization") token: String, @Query("number") number: String): Observable<Response<CheckThaiLotteryResponse>>
}

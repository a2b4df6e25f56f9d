/*
 * Implements the repository by wrapping each ApiService call in an RxJava Observable and turning
 * the Retrofit response into either an emitted value or an error. Every request carries an HTTP
 * Basic header from getBasicToken. Reads emit the response body or a field of it, posts emit true,
 * and a non-2xx response becomes an error carrying the status code and reason phrase. Only
 * checkVersion has side effects: it splits the advertisements, stores a date and the result
 * through InternalStorageManager, and then emits what storage returns.
 */
package com.yk.marketanalysis.data.repository

import android.content.Context

import com.yk.marketanalysis.data.model.Advertisement
import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.data.model.Calender2DByMonthResponse
import com.yk.marketanalysis.data.model.Calender2DResponse
import com.yk.marketanalysis.data.model.Calender3DByMonthResponse
import com.yk.marketanalysis.data.model.Calender3DResponse
import com.yk.marketanalysis.data.model.CheckThaiLotteryResponse
import com.yk.marketanalysis.data.model.Entry2DRequest
import com.yk.marketanalysis.data.model.Entry3DRequest
import com.yk.marketanalysis.data.model.EntryLuckyNumberRequest
import com.yk.marketanalysis.data.model.HomeResponse
import com.yk.marketanalysis.data.model.LuckyNumber
import com.yk.marketanalysis.data.model.ThaiLottery
import com.yk.marketanalysis.data.network.service.ApiService
import com.yk.marketanalysis.data.storage.InternalStorageManager
import com.yk.marketanalysis.domain.repository.ApiRepository
import com.yk.marketanalysis.utils.DateTimeUtils

import io.reactivex.Observable

import okhttp3.Credentials

/**
 * The collaborators arrive through the constructor. Only checkVersion touches
 * internalStorageManager, and every method sends its request through apiService.
 */
class ApiRepositoryImpl(
    private val context: Context,
    private val internalStorageManager: InternalStorageManager,
    private val apiService: ApiService
) : ApiRepository {

    override fun checkVersion(): Observable<AppVersionResult> {
        return apiService
            .checkUpdate(getBasicToken())
            .flatMap {
                // isSuccessful is true only for status codes 200 to 299, so a redirect or error
                // status falls into the error branch.
                if (it.isSuccessful) {
                    // Split the advertisements into the popup one and the banner list before caching the result
                    var popupAds : Advertisement? = it.body()?.advertisements?.find { it.type == "popup" }
                    // Banners keep the server's order, and advertisements of any other type are
                    // dropped from both groups. With a null body the list itself is null rather
                    // than empty.
                    var bannerAds : ArrayList<Advertisement> ?= it.body()?.advertisements?.let { ArrayList(it.filter { it.type == "banner" }) }
                    var appVersionResult = AppVersionResult(it.body(), popupAds, bannerAds)

                    // The date is saved before the result, so both writes are done before anything
                    // is emitted.
                    internalStorageManager.saveVersionDate(DateTimeUtils.getCurrentDate())
                    internalStorageManager.saveAppVersion(appVersionResult)

                    // The emitted value is read back from storage rather than taken from
                    // appVersionResult, so subscribers get whatever storage returns after both
                    // saves.
                    Observable.just(internalStorageManager.getAppVersion())
                }else {
                    // The error message joins the code and reason phrase. For example, a 503 with
                    // reason "Service Unavailable" gives the error "503 Service Unavailable". This
                    // pattern repeats in every method below.
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    override fun getLuckyNumber(): Observable<LuckyNumber> {
        return apiService
            .getLuckyNumber(getBasicToken())
            .flatMap {
                if (it.isSuccessful) {
                    // The body is emitted as parsed by Retrofit, with no reshaping.
                    return@flatMap Observable.just(it.body())
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    override fun getHome(): Observable<HomeResponse> {
        return apiService
            .getHome(getBasicToken())
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Observable.just(it.body())
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    override fun getCalender3D(): Observable<Calender3DResponse> {
        return apiService
            .get3d(getBasicToken())
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Observable.just(it.body())
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    override fun getCalender2D(): Observable<Calender2DResponse> {
        return apiService
            .get2d(getBasicToken())
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Observable.just(it.body())
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    /**
     * The request fields are passed positionally and must match the parameter order that
     * ApiService.post2d declares.
     */
    override fun post2DEntry(entry2DRequest: Entry2DRequest): Observable<Boolean> {
        return apiService
            .post2d(
                getBasicToken(),
                entry2DRequest.secret_code,
                entry2DRequest.date,
                entry2DRequest.modern,
                entry2DRequest.internet,
                entry2DRequest.tw,
                entry2DRequest.type,
                entry2DRequest.set,
                entry2DRequest.value
            )
            .flatMap {
                if (it.isSuccessful) {
                    // The response body is ignored. Callers only learn that the status was 2xx.
                    return@flatMap Observable.just(true)
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    /**
     * Only three request fields are sent besides the auth header. threeD goes last.
     */
    override fun post3DEntry(entry3DRequest: Entry3DRequest): Observable<Boolean> {
        return apiService
            .post3d(
                getBasicToken(),
                entry3DRequest.secret_code,
                entry3DRequest.date,
                entry3DRequest.threeD
            )
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Observable.just(true)
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    /**
     * As with the other posts, a 2xx response gives true and any other status gives an error. No
     * false value is emitted.
     */
    override fun postLuckyNumber(entryLuckyNumberRequest: EntryLuckyNumberRequest): Observable<Boolean> {
        return apiService
            .postLuckyNumber(
                getBasicToken(),
                entryLuckyNumberRequest.secret_code,
                entryLuckyNumberRequest.date,
                entryLuckyNumberRequest.lucky_number,
            )
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Observable.just(true)
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    override fun getThaiLottery(): Observable<ThaiLottery> {
        return apiService.getThaiLottery(getBasicToken()).flatMap {
            if (it.isSuccessful) {
                // This method unwraps the body's data field, so subscribers get the ThaiLottery
                // itself rather than the wrapper response.
                return@flatMap Observable.just(it.body()?.data)
            }else {
                return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    /**
     * The date string is forwarded unchanged. Its format is whatever getCalender2D on the service
     * side expects.
     */
    override fun getCalender2DByMonth(date: String): Observable<Calender2DByMonthResponse> {
        return apiService
            .getCalender2D(getBasicToken(), date)
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Observable.just(it.body())
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    /**
     * Same flow as getCalender2DByMonth, but it hits the 3D calendar endpoint with the same date
     * string.
     */
    override fun getCalender3DByMonth(date: String): Observable<Calender3DByMonthResponse> {
        return apiService
            .getCalender3D(getBasicToken(), date)
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Observable.just(it.body())
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    /**
     * The number is sent as given, with no validation or trimming here.
     */
    override fun checkThaiLottery(number: String): Observable<CheckThaiLotteryResponse> {
        return apiService
            .checkThaiLottery(getBasicToken(), number)
            .flatMap {
                if (it.isSuccessful) {
                    return@flatMap Observable.just(it.body())
                }else {
                    return@flatMap Observable.error(Throwable("${it.code()} ${it.message()}"))
                }
            }
    }

    /**
     * Credentials.basic joins the username and password with a colon, Base64-encodes the pair and
     * prefixes "Basic ". The header is rebuilt on every call because nothing caches it.
     */
    private fun getBasicToken() : String {
        return Credentials.basic("YOUR_API_USERNAME", "YOUR_API_PASSWORD")
    }

}

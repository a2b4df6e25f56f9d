/*
 * Declares the data calls the domain layer makes, one per endpoint, without the authorization
 * token or the Retrofit Response wrapper that ApiService exposes. Callers see only model types and
 * Booleans, each delivered through an Observable that they can chain into their view-state
 * streams.
 */
package com.yk.marketanalysis.domain.repository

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

import io.reactivex.Observable

/**
 * Each call emits the response value once, or fails; the posts emit true on success.
 */
interface ApiRepository {
    fun checkVersion(): Observable<AppVersionResult>
    fun getLuckyNumber(): Observable<LuckyNumber>
    fun getHome(): Observable<HomeResponse>
    fun getCalender3D(): Observable<Calender3DResponse>
    fun getCalender2D(): Observable<Calender2DResponse>
    /**
     * Each post takes one request object instead of ApiService's separate fields, and reports
     * success as a Boolean.
     */
    fun post2DEntry(entry2DRequest: Entry2DRequest): Observable<Boolean>
    fun post3DEntry(entry3DRequest: Entry3DRequest): Observable<Boolean>
    fun postLuckyNumber(entryLuckyNumberRequest: EntryLuckyNumberRequest): Observable<Boolean>
    fun getThaiLottery(): Observable<ThaiLottery>
    /**
     * Only the two month calls and the Thai ticket check take an argument; the other calls need
     * none.
     */
    fun getCalender2DByMonth(date: String): Observable<Calender2DByMonthResponse>
    fun getCalender3DByMonth(date: String): Observable<Calender3DByMonthResponse>
    fun checkThaiLottery(number: String): Observable<CheckThaiLotteryResponse>
}

/*
 * Stores app settings and cached values: the notification flag, robot date and robot numbers live
 * in the private SharedPreferences file "2D3D", and the app version result is handed to DataUtils
 * under the key "version" and parsed back with Gson. Each save uses apply(), so later reads see
 * the value at once while the disk write happens in the background.
 */
package com.yk.marketanalysis.data.storage

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.yk.marketanalysis.data.model.AppVersionResult
import com.yk.marketanalysis.utils.DataUtils

class InternalStorageManager(context: Context, private val dataUtils: DataUtils) {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("2D3D", Context.MODE_PRIVATE)

    private val NOTIFICATION = "notification"
    private val VERSION_DATE = "version_date"

    private val APP_VERSION = "version"

    private val ROBOT_DATE = "robot_date"
    private val ROBOT_NUMBERS = "robot_numbers"

    fun saveNotification(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(NOTIFICATION, enabled).apply()
    }

    /**
     * Defaults to true, so notifications count as enabled until saveNotification(false) is called.
     */
    fun getNotification(): Boolean {
        return sharedPreferences.getBoolean(NOTIFICATION, true)
    }

    fun saveAppVersion(result: AppVersionResult) {
        dataUtils.writeObject(APP_VERSION, result)
    }

    /**
     * Returns null when DataUtils has nothing under the key; otherwise the stored text must be
     * JSON that matches AppVersionResult.
     */
    fun getAppVersion(): AppVersionResult? {
        if (dataUtils.isExist(APP_VERSION)) {
            return Gson().fromJson(
                dataUtils.readObject(APP_VERSION),
                AppVersionResult::class.java
            )
        }
        return null
    }

    fun saveVersionDate(date: String) {
        sharedPreferences.edit().putString(VERSION_DATE, date).apply()
    }

    fun saveRobotDate(date: String) {
        sharedPreferences.edit().putString(ROBOT_DATE, date).apply()
    }

    fun getRobotDate(): String? {
        return sharedPreferences.getString(ROBOT_DATE, "")
    }

    fun saveRobotNumbers(numbers: String) {
        sharedPreferences.edit().putString(ROBOT_NUMBERS, numbers).apply()
    }

    fun getRobotNumbers(): String? {
        return sharedPreferences.getString(ROBOT_NUMBERS, "")
    }
}

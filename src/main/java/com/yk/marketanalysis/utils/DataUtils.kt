/*
 * Stores any object as Gson JSON in app-private internal files and reads a file back as a raw
 * string for the caller to deserialize; failures are printed, not thrown.
 */
package com.yk.marketanalysis.utils

import android.content.Context

import com.google.gson.Gson

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class DataUtils(private val mContext: Context) {

    fun isExist(filename: String): Boolean = mContext.getFileStreamPath(filename)?.exists() == true

    fun writeObject(filename: String, o: Any?) {
        try {
            // MODE_PRIVATE replaces any existing file of this name rather than appending.
            val outputStream = mContext.openFileOutput(filename, Context.MODE_PRIVATE)
            val outputStreamWriter = OutputStreamWriter(outputStream)
            outputStreamWriter.append(Gson().toJson(o))
            outputStreamWriter.close()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun readObject(filename: String): String {
        try {
            val inputStream = mContext.openFileInput(filename)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var str = ""
            do {
                // readLine drops line breaks, so lines are joined with no separator; a null at end
                // of stream breaks the loop.
                str += (bufferedReader.readLine() ?: break)
            } while (true)
            bufferedReader.close()
            return str
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing or unreadable file returns an empty string, the same as an empty file.
        return ""
    }

}

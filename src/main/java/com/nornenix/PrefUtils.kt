/*
 * Reads and writes single integers in one private preferences file; both methods default the key
 * to "KEY_DEV".
 */
package com.nornenix

import android.content.Context

object PrefUtils {

    private const val PREF_NAME = "MyAppPref"

    // put int
    fun putInt(context: Context, key: String = "KEY_DEV" , value: Int) {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getInt call made right after sees the new value.
        sharedPref.edit().putInt(key, value).apply()
    }

    // get int
    fun getInt(context: Context, key: String = "KEY_DEV", defaultValue: Int = 0): Int {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPref.getInt(key, defaultValue)
    }
}

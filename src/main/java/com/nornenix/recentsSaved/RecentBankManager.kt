/*
 * Persists up to MAX_BANKS recent banks, newest first, as one JSON array string in private
 * SharedPreferences. saveBank reads the current list, drops any entry with the same code ignoring
 * case, puts the new bank first, truncates the list and writes it back. getRecentBanks parses the
 * string and filters it again. Both methods synchronize on this instance, so separate instances
 * share the preferences file but not the lock.
 */
package com.nornenix.recentsSaved

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RecentBankManager(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(
            "bank_sdk_recent_banks",
            Context.MODE_PRIVATE
        )

    @Synchronized
    @Throws(JSONException::class)
    fun saveBank(bank: RecentBank) {
        // Blank entries are ignored without error; the read path would drop them anyway.
        if (bank.bankCode.isBlank() || bank.bankName.isBlank()) {
            return
        }

        val banks = getRecentBanks().toMutableList()
        // Example: with [ABC, xyz] stored, saving abc removes ABC and gives [abc, xyz].
        banks.removeAll { it.bankCode.equals(bank.bankCode, ignoreCase = true) }
        banks.add(0, bank)

        // With 10 banks stored, saving a new code makes 11, and the oldest is cut.
        val limitedBanks = banks.take(MAX_BANKS)
        val jsonArray = JSONArray()

        limitedBanks.forEach { item ->
            jsonArray.put(
                JSONObject().apply {
                    put("bankCode", item.bankCode)
                    put("bankName", item.bankName)
                }
            )
        }

        // apply writes in the background, but the in-memory preferences update at once, so the
        // next read sees the change.
        prefs.edit()
            .putString(KEY_RECENT_BANKS, jsonArray.toString())
            .apply()
    }

    @Synchronized
    fun getRecentBanks(): List<RecentBank> {
        val rawValue = prefs.getString(KEY_RECENT_BANKS, null) ?: return emptyList()
        val banks = mutableListOf<RecentBank>()

        return try {
            val jsonArray = JSONArray(rawValue)
            val seenCodes = mutableSetOf<String>()

            for (index in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(index) ?: continue
                // optString gives an empty string when a key is missing, and that entry then fails
                // the check below.
                val bankCode = jsonObject.optString("bankCode").trim()
                val bankName = jsonObject.optString("bankName").trim()

                if (bankCode.isNotEmpty() &&
                    bankName.isNotEmpty() &&
                    seenCodes.add(bankCode.lowercase())
                ) {
                    banks.add(RecentBank(bankCode, bankName))
                }

                // Stops once 10 valid entries are collected; longer stored arrays are cut here.
                if (banks.size == MAX_BANKS) {
                    break
                }
            }

            banks
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Removing the key makes getRecentBanks return an empty list.
     */
    fun clearRecentBanks() {
        prefs.edit()
            .remove(KEY_RECENT_BANKS)
            .apply()
    }

    companion object {
        private const val KEY_RECENT_BANKS = "recent_banks"
        private const val MAX_BANKS = 10
    }
}

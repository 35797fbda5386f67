package com.norvalia.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.json.JSONObject

/**
 * In-memory cache for service logos (Base64 → Bitmap), keyed by service id.
 *
 * Also tracks which service IDs have already been checked (even if they
 * have no logo) so that a logo is not requested repeatedly for services
 * that don't provide one.
 */
object ServiceLogoCache {

    private val logoCache: HashMap<String, Bitmap> = HashMap()
    private val checkedIds: HashSet<String> = HashSet()
    private val pendingIds: HashSet<String> = HashSet()
    private val listeners: HashMap<String, MutableList<(Bitmap?) -> Unit>> = HashMap()


    @Synchronized
    fun get(serviceId: String): Bitmap? = logoCache[serviceId]

    @Synchronized
    fun isChecked(serviceId: String): Boolean = checkedIds.contains(serviceId)

    /**
     * Atomically marks a serviceId as "pending" only if it has not already
     * been checked (or already has a pending check).
     *
     * @return true if the call should proceed to fetch the logo,
     *         false if the id is already checked or pending.
     */
    @Synchronized
    fun markPending(serviceId: String): Boolean {
        // Only one fetch per id can be in flight. A later call is refused until save or markFailed
        // clears the pending flag.
        if (checkedIds.contains(serviceId) || pendingIds.contains(serviceId)) return false
        pendingIds.add(serviceId)
        return true
    }

    /**
     * Registers a callback to be invoked when the logo for [serviceId] has
     * been resolved through [save].
     *
     * The callback receives the decoded Bitmap (or null if the service has
     * no logo) and is invoked on the thread that calls [save].
     */
    fun addListener(serviceId: String, callback: (Bitmap?) -> Unit) {
        synchronized(this) {
            listeners.getOrPut(serviceId) { mutableListOf() }.add(callback)
        }
    }

    /**
     * Stores the logo for [serviceId] (even a null logo, so the ID is still
     * marked as checked and will not be fetched again) and notifies any
     * registered listeners.
     */
    fun save(serviceId: String, bitmap: Bitmap?) {
        val toNotify: List<(Bitmap?) -> Unit>
        synchronized(this) {
            pendingIds.remove(serviceId)
            checkedIds.add(serviceId)
            if (bitmap != null) {
                logoCache[serviceId] = bitmap
            }
            // Removing the listeners means each callback fires once. A listener added after save
            // is not called until a later save, so callers should check get or isChecked first.
            toNotify = listeners.remove(serviceId)?.toList() ?: emptyList()
        }
        // Dispatch callbacks outside the lock.
        for (callback in toNotify) {
            // Runs outside the lock, so a callback can call back into this cache without blocking.
            callback(bitmap)
        }
    }

    /**
     * Clears the pending flag without storing anything, so the id can be
     * fetched again. Registered listeners are left in place and will be
     * notified by a later [save] for the same serviceId.
     */
    @Synchronized
    fun markFailed(serviceId: String) {
        pendingIds.remove(serviceId)
    }

    /**
     * Extracts and decodes the Base64 logo from a response.
     * Returns null if the response doesn't contain a usable logo.
     */
    fun decodeLogo(response: JSONObject): Bitmap? {
        return try {
            // A missing STCODE reads as -1, so it is treated as having no logo.
            if (response.optInt("STCODE", -1) != 0) return null
            val logoBase64 = response.optJSONObject("STMSG")?.optString("LOGO")?.trim()
            // These placeholder values mean no logo.
            if (logoBase64.isNullOrEmpty() || logoBase64 == "MA==" || logoBase64 == "0") return null
            val imageBytes = android.util.Base64.decode(logoBase64, android.util.Base64.DEFAULT)
            // Returns null for bytes that are not an image. Invalid Base64 throws and is caught
            // below.
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        } catch (e: Exception) {
            null
        }
    }
}

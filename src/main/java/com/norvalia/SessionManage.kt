/*
 * Wraps one SharedPreferences file, named from the app name, to store a token, its sent status,
 * counters and caller-keyed strings. The context constructor opens the file, while the no-argument
 * one leaves settings null, so every getter and setter then throws through settings!!. Each setter
 * opens a new editor into the shared editor field and applies it. Getters fall back to an empty
 * string, false or 0 when a key is absent.
 */
package com.norvalia

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvalia.GetSet.CommonGeSe

class SessionManage : AppCompatActivity
{
  var settings : SharedPreferences?=null
  var editor : SharedPreferences.Editor?=null
  val PREF_KEY_CURRENT_LOG ="PREF_KEY_CURRENT_LOG"
  constructor(){}
  // Property initializers, including PREFS_NAME below, run before this body, so the file name is
  // already set when it is read here.
  constructor(context : Context?)
  {
    settings = context!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
  }
  val PREFS_NAME = CommonGeSe.GeSe.app_name+"_isSendToken"
  val PREFS_KEY = CommonGeSe.GeSe.app_name+"_TokenStatus"
  val PREFS_TOKEN_KEY = CommonGeSe.GeSe.app_name+"_TokenKey"
  val PREFS_CustomerNumber = CommonGeSe.GeSe.app_name+"_CustomerNumber"
  val PREFS_AUTOCHECKOFFER = CommonGeSe.GeSe.app_name+"_AutoCheckOffer"
  val PREFS_AllPermissions = CommonGeSe.GeSe.app_name+"_AllPermissions"
  val PREFS_COUNT = CommonGeSe.GeSe.app_name+"count"
  val PREFS_COUNTStatus = CommonGeSe.GeSe.app_name+"countstatus"
  val PREFS_LONG = CommonGeSe.GeSe.app_name+"longitude"
  val PREFS_LAT = CommonGeSe.GeSe.app_name+"latitude"
  // Unlike the other keys, this one carries no app-name prefix; only setStrValue writes it, and
  // getStrValue reads it only when passed this key.
  val PREFS_DeviceSpinner = "_PREFS_DeviceSpinner"
  fun getStrValue(key: String?): String?
  {
    return settings!!.getString(key, "")
  }
  // Stores the value under the device spinner key; the key argument is not used.
  fun setStrValue(key: String?, value: String?) {
    editor = settings!!.edit()
    editor!!.putString(PREFS_DeviceSpinner, value)
    editor!!.apply()
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    SystemBarUtils.applySystemBarPadding(this)
  }
  public  fun setTokenStatus(tokenStatus: Boolean)
  {
    editor = settings!!.edit()
    editor!!.putBoolean(PREFS_KEY, tokenStatus)
    editor!!.apply()
  }
  fun getTokenStatus() : Boolean
  {
    return settings!!.getBoolean(PREFS_KEY, false)
  }
  public  fun setToken(token: String?)
  {
    editor = settings!!.edit()
    editor!!.putString(PREFS_TOKEN_KEY, token)
    editor!!.apply()
  }
  fun getToken() : String?
  {
    return settings!!.getString(PREFS_TOKEN_KEY, "")
  }

  fun setPrefsCount(count: Int) {
    editor = settings!!.edit()
    editor!!.putInt(PREFS_COUNT, count)
    editor!!.apply()
  }

  fun setPrefsCountStatus(count: Int) {
    editor = settings!!.edit()
    editor!!.putInt(PREFS_COUNTStatus, count)
    editor!!.apply()
  }

  fun getprefcount(): Int {
    return settings!!.getInt(PREFS_COUNT, 0)
  }

  fun getprefcountstatus(): Int {
    return settings!!.getInt(PREFS_COUNTStatus, 0)
  }

  // Like setString, setString1 and setbankstrinf, this writes the value under the key the caller
  // gives, so reads must pass the same key to getlangitude, getString, getStringper or
  // getBankStrValue.
  public fun setlangitude(key: String?, value: String) {
    editor = settings!!.edit()
    editor!!.putString(key, value)
    editor!!.apply()
  }
  fun getlangitude(key: String?): String? {
    return settings!!.getString(key, "")
  }
  public fun setString(key: String?, value: String?) {
    editor = settings!!.edit()
    editor!!.putString(key, value)
    editor!!.apply()
  }

  public fun setString1(key: String?, value: String?) {
    editor = settings!!.edit()
    editor!!.putString(key, value)
    editor!!.apply()
  }

  public fun setbankstrinf(key: String?, value: String?) {
    editor = settings!!.edit()
    editor!!.putString(key, value)
    editor!!.apply()
  }
 // The only getter that lets the caller choose the default for a missing key.
 public fun getString(key: String?,  defValue: String?): String? {
    return settings!!.getString(key, defValue)
  }

  fun getStringper(key: String?): String? {
    return settings!!.getString(key, "")
  }

 public  fun getBankStrValue(key: String?): String? {
    return settings!!.getString(key, "")
  }


}

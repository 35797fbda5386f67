/*
 * Sets up the application process at startup: multidex support, Firebase, a shared OkHttp client
 * with a balance interceptor stored in CommonGeSe, and the AndroidNetworking library.
 */
package com.obdero

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.utils.BalanceInterceptor
import com.androidnetworking.AndroidNetworking
import com.google.firebase.FirebaseApp

import okhttp3.OkHttpClient

open class MyApp: Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so secondary dex classes can be loaded before onCreate
        // runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // Create an `OkHttpClient` instance
        CommonGeSe.GeSe.okHttpClient = OkHttpClient.Builder()
            .addInterceptor(BalanceInterceptor(this))
            .build()

        AndroidNetworking.initialize(this); // Initialize fastandroidnetworking
    }
}

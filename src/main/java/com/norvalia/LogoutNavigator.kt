/*
 * Logout handler: it starts the Loginactivity class in the app's own package by name, applies the
 * slide animation and finishes the current activity.
 */
package com.norvalia

import android.content.Intent

class LogoutNavigator(private val activity: BaseActivity): BaseActivity.OnLogoutListener {

    override fun onLogout() {
        val intent = Intent()
        intent.setClassName(activity.packageName, activity.packageName+".Loginactivity")
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        activity.finish()
    }
}

package com.obdero.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.obdero.fragment.ATFragment
import com.obdero.fragment.AddMoneyFragment
import com.obdero.fragment.HomeFragment
import com.obdero.fragment.RepotsFragment
import com.obdero.fragment.SupportFragment

/**
 * ViewPager2 adapter for the main screen's five pages.
 *
 * Page mapping:
 *   0 → HomeFragment
 *   1 → RepotsFragment
 *   2 → AddMoneyFragment
 *   3 → ATFragment
 *   4 → SupportFragment
 *
 * Any other position falls back to HomeFragment.
 */
class MainPagerAdapter(
    activity: FragmentActivity,
    private val kycCallback: () -> Unit
) : FragmentStateAdapter(activity) {

    /**
     * Keep this count equal to the number of explicit branches in createFragment; a larger count
     * would fill the extra pages with HomeFragment.
     */
    override fun getItemCount(): Int = 5

    override fun createFragment(position: Int): Fragment = when (position) {
        // Home and AddMoney pages get a lambda that forwards to kycCallback, so both trigger the
        // activity's KYC flow.
        0    -> HomeFragment         { kycCallback() }
        1    -> RepotsFragment()
        2    -> AddMoneyFragment     { kycCallback() }
        3    -> ATFragment()
        4    -> SupportFragment()
        else -> HomeFragment         { kycCallback() }
    }
}

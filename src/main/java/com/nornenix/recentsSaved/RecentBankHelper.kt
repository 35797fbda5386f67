/*
 * Connects RecentBankManager storage to a recent-bank strip and a bank-name AutoCompleteTextView.
 * Tapping a bank writes its name into the field and then calls onBankSelected. Each call that
 * saves or clears goes through refresh, which reloads storage into the adapter. refresh also hides
 * the strip when the list is empty.
 */
package com.nornenix.recentsSaved

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.R
import org.json.JSONException

class RecentBankHelper(
    context: Context,
    private val recentBanksView: View,
    private val autoCompleteTextView: AutoCompleteTextView,
    private val onBankSelected: (RecentBank) -> Unit = {}
) {

    private val manager = RecentBankManager(context)
    private val recyclerView: RecyclerView = recentBanksView.findViewById(R.id.rvRecentBanks)

    private val adapter = RecentBankAdapter { bank ->
        autoCompleteTextView.setText(bank.bankName, false)
        onBankSelected(bank)
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(
            recentBanksView.context,
            RecyclerView.HORIZONTAL,
            false
        )
        recyclerView.adapter = adapter
        // Loads the stored banks at construction, so the strip is correct before any save.
        refresh()
    }

    // The JSONException declared by the manager's save is passed on to the caller.
    @Throws(JSONException::class)
    fun saveSuccessfulBank(bank: RecentBank) {
        manager.saveBank(bank)
        refresh()
    }

    fun refresh() {
        val recentBanks = manager.getRecentBanks()
        adapter.submitList(recentBanks)
        recentBanksView.visibility = if (recentBanks.isEmpty()) View.GONE else View.VISIBLE
    }

    // Reads storage directly rather than the adapter's copy.
    fun getRecentBanks(): List<RecentBank> {
        return manager.getRecentBanks()
    }

    fun clearRecentBanks() {
        manager.clearRecentBanks()
        refresh()
    }
}

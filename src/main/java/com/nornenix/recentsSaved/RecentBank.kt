/*
 * One recent bank: the code identifies the entry and the name is what the list shows.
 */
package com.nornenix.recentsSaved

data class RecentBank(
    val bankCode: String,
    val bankName: String
)

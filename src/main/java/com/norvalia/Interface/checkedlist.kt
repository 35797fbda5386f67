/*
 * Callback taking amount lists in paise and plain form; its default body ignores both.
 */
package com.norvalia.Interface

interface checkedlist {

    fun run(amountsInPaise: ArrayList<String>, amounts: ArrayList<String>) {}

}

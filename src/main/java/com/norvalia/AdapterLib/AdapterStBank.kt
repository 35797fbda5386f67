package com.norvalia.AdapterLib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvalia.GetSet.STACCESET
import com.norvalia.R

/**
 * Spinner rows of settlement bank accounts: the bank name, then the account number when there is
 * one. As in SPStateAdapter, rows and count come only from masterData; the layout needs a
 * TextView with id desc.
 */
class AdapterStBank(con: Context, var resourceId: Int, var masterData: ArrayList<STACCESET>) : ArrayAdapter<STACCESET>(con, resourceId)
{

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
  {
    return getCustomView(position, parent)
  }

  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View
  {
    return getCustomView(position, parent)
  }

  override fun getCount(): Int
  {
    return masterData.size
  }

  private fun getCustomView(position: Int, parent: ViewGroup?): View
  {
    val row = LayoutInflater.from(context).inflate(resourceId, parent, false)
    val bank = masterData[position]
    row.findViewById<TextView>(R.id.desc).text =
      if (bank.accountno.isEmpty()) bank.bankname else bank.bankname + " - " + bank.accountno
    return row
  }
}

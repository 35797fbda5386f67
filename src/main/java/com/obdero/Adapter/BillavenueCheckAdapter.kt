/*
 * Shows each BillAvenueGeSe as a checkbox labelled with its name and amount, and reports the
 * running selection to the hosting context, which must implement checkedlist. Checked rows are
 * remembered by position, while two parallel lists hold the selected amounts: selectedStrings
 * scaled by 100 and selectedStringsamt as given. Each check or uncheck that passes the
 * empty-amount test sends both lists through run.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.BillAvenueGeSe
import com.norvalia.Interface.checkedlist
import com.obdero.R

class BillavenueCheckAdapter(
    private val context: Context,
    billAvenuearray: ArrayList<BillAvenueGeSe>,
    private val resourceLay: Int
) : RecyclerView.Adapter<BillavenueCheckAdapter.MyViewHolder>() {
    var selectedStrings = ArrayList<String>()
    var selectedStringsamt = ArrayList<String>()
    private val billAvenueGeSeArray: ArrayList<BillAvenueGeSe> = billAvenuearray
    /**
     * Marks are stored by adapter position, so they match items only while the list order stays
     * unchanged.
     */
    private val checkedPositions = HashSet<Int>()

    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var checkamt: AppCompatCheckBox = item.findViewById(R.id.chkamt)

        lateinit var itemView: View

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // create a new view
        val itemView = LayoutInflater.from(parent.context)
            .inflate(resourceLay, parent, false)

        return MyViewHolder(itemView!!)
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val se = billAvenueGeSeArray[position]
        holder.checkamt.text = se.amtname+"\n Rs"+se.amtvalue
        // Dropping the listener before setting isChecked stops a recycled row's restored state
        // from firing the previous binding's listener and altering the selection.
        holder.checkamt.setOnCheckedChangeListener(null)
        holder.checkamt.isChecked = checkedPositions.contains(position)
        holder.checkamt.setOnCheckedChangeListener { buttonView, isChecked ->

            if (isChecked) {
                // An empty amount is ignored: nothing is added and run is not called, although the
                // box stays ticked and its position is not recorded.
                if (se.amtvalue!!.isEmpty()) {
                    return@setOnCheckedChangeListener
                }
                // The scaled value is a Double string, e.g. "12.5" is stored as "1250.0".
                selectedStrings.add((se.amtvalue!!.toDouble()*100).toString())
                selectedStringsamt.add(se.amtvalue!!)
                checkedPositions.add(position)
                (context as checkedlist).run(selectedStrings,selectedStringsamt)
            }else{
                // selectedStrings holds the amount scaled by 100, as added above
                se.amtvalue?.toDoubleOrNull()?.let { selectedStrings.remove((it*100).toString()) }
                // remove drops only the first equal string, so with two checked rows of the same
                // amount one copy remains.
                selectedStringsamt.remove(se.amtvalue)
                checkedPositions.remove(position)
                // Custom method in your activity/fragment
                (context as checkedlist).run(selectedStrings,selectedStringsamt)
            }
        }
    }

    override fun getItemCount(): Int {
        // return the number of the items in the list
        return billAvenueGeSeArray.size
    }
}

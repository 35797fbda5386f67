/*
 * A dialog that lists member types the user can pick from, with the choices set by
 * BaseActivity.Constvalue.level. onCreateView inflates the list, and onViewCreated fills it from
 * one of three label arrays and registers this class as the click listener. A click writes a type
 * number and the label into the host Enquiry activity's mtypeNo and txtMtype, then dismisses the
 * dialog. The host activity must be an Enquiry, or the cast fails.
 */
package com.obdero

import android.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.norvalia.BaseActivity

class CustomDialogEnquiryActivity : DialogFragment(), AdapterView.OnItemClickListener {
    var dialog_ListView: ListView? = null
    /**
     * Each array's order is its display order. onItemClick indexes the same array by the clicked
     * position.
     */
    var listContent4 = arrayOf("Master Distributor", "Super Distributor", "Distributor", "Retailer", "End User")
    var listContent3 = arrayOf("Super Distributor", "Distributor", "Retailer", "End User")
    var listContent2 = arrayOf("Distributor", "Retailer")
    /**
     * The picked type number and label are written to the host screen.
     */
    val enquiryActivity: Enquiry get() = requireActivity() as Enquiry
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent because the dialog attaches it itself.
        val dialogView: View = inflater.inflate(R.layout.customdialoglayout, null /* root*/, false)
        dialog_ListView = dialogView.findViewById(R.id.dialoglist)
        val dialog = getDialog()
        dialog?.setTitle("Memebr Type")

        return dialogView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arrayAdapter: ArrayAdapter<String>
        // Level 4 or above shows five entries, level 3 shows four, and any other level, including
        // zero or negative, shows two.
        if (BaseActivity.Constvalue.level >= 4) {
            arrayAdapter = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, listContent4)
        } else if (BaseActivity.Constvalue.level == 3) {
            arrayAdapter = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, listContent3)
        } else {
            arrayAdapter = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, listContent2)
        }
        dialog_ListView!!.setAdapter(arrayAdapter)
        dialog_ListView!!.setOnItemClickListener(this)
    }
    // Takes a framework FragmentManager and does not display the dialog.
    fun show(manager: FragmentManager?, tag: String) {
    }
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The array is chosen by the same level test as in onViewCreated, so the position matches
        // the list the user saw.
        if (BaseActivity.Constvalue.level >= 4) {
            // At every level, the number written is the label's position in the shown list plus
            // one. The same label can therefore get different numbers: Retailer becomes 4 at level
            // 4 or above, 3 at level 3, and 2 otherwise.
            when (listContent4[position]) {
                "Super Distributor" -> enquiryActivity.mtypeNo = "2"
                "Distributor" -> enquiryActivity.mtypeNo = "3"
                "Master Distributor" -> enquiryActivity.mtypeNo = "1"
                "Retailer" -> enquiryActivity.mtypeNo = "4"
                "End User" -> enquiryActivity.mtypeNo = "5"
            }
            enquiryActivity.txtMtype!!.setText(listContent4[position])
        } else if (BaseActivity.Constvalue.level == 3) {
            when (listContent3[position]) {
                "Super Distributor" -> enquiryActivity.mtypeNo = "1"
                "Distributor" -> enquiryActivity.mtypeNo = "2"
                "Retailer" -> enquiryActivity.mtypeNo = "3"
                "End User" -> enquiryActivity.mtypeNo = "4"
            }
            enquiryActivity.txtMtype!!.setText(listContent3[position])
        } else {
            when (listContent2[position]) {
                "Distributor" -> enquiryActivity.mtypeNo = "1"
                "Retailer" -> enquiryActivity.mtypeNo = "2"
            }
            enquiryActivity.txtMtype!!.setText(listContent2[position])
        }
        // The dialog is dismissed only after the host's fields are set.
        getDialog()!!.dismiss()
    }
}

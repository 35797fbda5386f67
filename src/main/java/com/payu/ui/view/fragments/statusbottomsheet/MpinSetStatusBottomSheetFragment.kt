/*
 * Shows a bottom sheet that cannot be cancelled once it is filled from statusData. statusData
 * supplies the title, message, icon and tinted background. It must be assigned before the view is
 * created, because onViewCreated fills the views only when it is non-null. The dialog uses the
 * theme returned by getTheme. The view model is fetched from the hosting activity, and the
 * fragment throws if no activity is attached.
 */
package com.payu.ui.view.fragments.statusbottomsheet

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.ui.R
import com.payu.ui.model.models.SimpleStatusBottomSheetData
import com.payu.ui.viewmodel.w0
import com.payu.ui.viewmodel.y

class MpinSetStatusBottomSheetFragment() : BottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    @JvmField
    var viewModel: w0? = null
    @JvmField
    var statusData: SimpleStatusBottomSheetData? =
        null /* = com.payu.ui.model.models.SimpleStatusBottomSheetData? */
    @JvmField
    var headerIcon: ImageView? = null
    @JvmField
    var header: TextView? = null
    @JvmField
    var subheader: TextView? = null
    @JvmField
    var statusInfoContainer: LinearLayout? = null

    override fun getTheme(): Int = R.style.PayU_BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing theme makes the dialog use the style returned by getTheme.
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.payu_layout_mpin_set_status_bottomsheet,
            container, false
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so the fragment gets the activity's instance.
        // A detached fragment throws here instead.
        activity?.run {
            viewModel =
                ViewModelProvider(this).get(w0::class.java)
        } ?: throw Exception("Invalid Activity")
        statusData?.let {
            headerIcon = getView()?.findViewById(R.id.ivHeaderIcon)
            header = getView()?.findViewById(R.id.tvHeader)
            subheader = getView()?.findViewById(R.id.tvSubheader)
            statusInfoContainer = getView()?.findViewById(R.id.llStatusInfoContainer)
            header?.text = it.title
            subheader?.text = it.message
            // statusIcon and bgColor are resource ids, resolved against the current context.
            headerIcon?.background = ContextCompat.getDrawable(requireContext(), it.statusIcon)
            val color = ContextCompat.getColor(
                requireContext(),
                it.bgColor
            )
            // A tint recolours the container's existing background drawable rather than replacing
            // its shape.
            statusInfoContainer?.backgroundTintList =
                ColorStateList.valueOf(color)
            viewModel?.run {
                // Runs only when the view model was obtained. It hands dismissInterval, plus an
                // h_2 built from this fragment and the status data, to y.a.
                y.a(it.dismissInterval,
                    h_2(this@MpinSetStatusBottomSheetFragment, it))
            }
            // Once status data is shown, back presses and outside taps no longer close the sheet.
            isCancelable = false
        }
    }


}

// Stand-in for com.borax12.materialdaterangepicker.date.DatePickerDialog (MaterialDateRangePicker, not served
// by any registry here): a dialog with a "from" and a "to" date picker that hands both picked dates to its
// OnDateSetListener (months zero-based, as the library does).
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private int[] start, end;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        return newInstance(listener, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,
                                               int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.start = new int[]{year, monthOfYear, dayOfMonth};
        dialog.end = new int[]{yearEnd, monthOfYearEnd, dayOfMonthEnd};
        return dialog;
    }

    /**
     * The library highlights the picked days in its calendar; the platform pickers used here always do.
     */
    public void setAutoHighlight(boolean autoHighlight) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePicker from = new DatePicker(getActivity());
        DatePicker to = new DatePicker(getActivity());
        from.updateDate(start[0], start[1], start[2]);
        to.updateDate(end[0], end[1], end[2]);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(label("From"));
        layout.addView(from);
        layout.addView(label("To"));
        layout.addView(to);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null)
                        listener.onDateSet(this, from.getYear(), from.getMonth(), from.getDayOfMonth(),
                                to.getYear(), to.getMonth(), to.getDayOfMonth());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private TextView label(String text) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        label.setPadding(32, 24, 32, 0);
        return label;
    }
}

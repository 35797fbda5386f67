/*
 * Binds the scanpayqrbarcode_report_layout layout: a LinearLayout root with a Button, an EditText,
 * a RecyclerView, two TextViews and a Spinner. Both inflate methods funnel into bind. bind
 * resolves the six ids in a fixed order and either builds a binding with every field set or
 * throws, naming the first id that is absent. The returned object is the only place a caller needs
 * to read these views from.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ScanpayqrbarcodeReportLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTrnreport;

  @NonNull
  public final EditText etUpiId;

  @NonNull
  public final RecyclerView listTrnReport;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final Spinner trnStatus;

  private ScanpayqrbarcodeReportLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnTrnreport, @NonNull EditText etUpiId, @NonNull RecyclerView listTrnReport,
      @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate, @NonNull Spinner trnStatus) {
    this.rootView = rootView;
    this.btnTrnreport = btnTrnreport;
    this.etUpiId = etUpiId;
    this.listTrnReport = listTrnReport;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.trnStatus = trnStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanpayqrbarcodeReportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so the root gets no container layout params until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanpayqrbarcodeReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated LinearLayout; with true, inflate
    // would return parent and bind would search the wrong root.
    View root = inflater.inflate(R.layout.scanpayqrbarcode_report_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanpayqrbarcodeReportLayoutBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      // Lookups run in this order, so if btn_trnreport and trn_status are both missing the message
      // names btn_trnreport.
      id = R.id.btn_trnreport;
      Button btnTrnreport = ViewBindings.findChildViewById(rootView, id);
      if (btnTrnreport == null) {
        break missingId;
      }

      id = R.id.et_upiId;
      EditText etUpiId = ViewBindings.findChildViewById(rootView, id);
      if (etUpiId == null) {
        break missingId;
      }

      id = R.id.listTrnReport;
      RecyclerView listTrnReport = ViewBindings.findChildViewById(rootView, id);
      if (listTrnReport == null) {
        break missingId;
      }

      id = R.id.setTrnFromdate;
      TextView setTrnFromdate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnFromdate == null) {
        break missingId;
      }

      id = R.id.setTrnTodate;
      TextView setTrnTodate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnTodate == null) {
        break missingId;
      }

      id = R.id.trn_status;
      // The view under trn_status must be a Spinner or a subclass. Any other type throws
      // ClassCastException on this assignment instead of breaking to missingId.
      Spinner trnStatus = ViewBindings.findChildViewById(rootView, id);
      if (trnStatus == null) {
        break missingId;
      }

      // The root is cast only after all six lookups pass; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ScanpayqrbarcodeReportLayoutBinding((LinearLayout) rootView, btnTrnreport,
          etUpiId, listTrnReport, setTrnFromdate, setTrnTodate, trnStatus);
    }
    // The message carries the resource name, for example com.obdero:id/trn_status, instead
    // of the bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

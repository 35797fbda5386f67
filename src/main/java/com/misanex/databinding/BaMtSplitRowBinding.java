/*
 * Holds typed references to the views of the ba_mt_split_row layout, so callers can reach them
 * without repeating id lookups. Both inflate overloads create the layout and pass its root to
 * bind, and bind on its own wraps a view tree that already exists. All three paths end in the
 * private constructor, which only stores references. After construction no field is null, because
 * bind throws before building the object if any of its twelve lookups fails.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class BaMtSplitRowBinding implements ViewBinding {
  /**
   * Root of the layout; it stays private and is exposed only through getRoot, as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSendotp;

  @NonNull
  public final Button btnTransfer;

  @NonNull
  public final EditText edtOtp;

  @NonNull
  public final TextView lblAmt;

  @NonNull
  public final TextView lblCharge;

  @NonNull
  public final LinearLayout llAmountView;

  @NonNull
  public final LinearLayout llChargesView;

  @NonNull
  public final LinearLayout llTransactionView;

  @NonNull
  public final LinearLayout transferLayout;

  @NonNull
  public final TextView txtAmt;

  @NonNull
  public final TextView txtCharge;

  @NonNull
  public final TextView txtMsg;

  /**
   * Only bind calls this, and it passes a non-null view for every argument.
   */
  private BaMtSplitRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnSendotp,
      @NonNull Button btnTransfer, @NonNull EditText edtOtp, @NonNull TextView lblAmt,
      @NonNull TextView lblCharge, @NonNull LinearLayout llAmountView,
      @NonNull LinearLayout llChargesView, @NonNull LinearLayout llTransactionView,
      @NonNull LinearLayout transferLayout, @NonNull TextView txtAmt, @NonNull TextView txtCharge,
      @NonNull TextView txtMsg) {
    this.rootView = rootView;
    this.btnSendotp = btnSendotp;
    this.btnTransfer = btnTransfer;
    this.edtOtp = edtOtp;
    this.lblAmt = lblAmt;
    this.lblCharge = lblCharge;
    this.llAmountView = llAmountView;
    this.llChargesView = llChargesView;
    this.llTransactionView = llTransactionView;
    this.transferLayout = transferLayout;
    this.txtAmt = txtAmt;
    this.txtCharge = txtCharge;
    this.txtMsg = txtMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaMtSplitRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no ViewGroup to build layout params from, so the root's own
    // layout_ attributes are dropped. Use the three-argument form when the row will sit inside a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaMtSplitRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent is still passed so it can supply layout
    // params. If attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ba_mt_split_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so a missing child view throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static BaMtSplitRowBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    // Lookups run in field order and stop at the first missing view. For example, if btn_sendotp
    // is found but btn_transfer is not, the block is left with id equal to R.id.btn_transfer and
    // the remaining ten lookups never run.
    missingId: {
      id = R.id.btn_sendotp;
      Button btnSendotp = ViewBindings.findChildViewById(rootView, id);
      if (btnSendotp == null) {
        break missingId;
      }

      id = R.id.btn_transfer;
      Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.edt_otp;
      EditText edtOtp = ViewBindings.findChildViewById(rootView, id);
      if (edtOtp == null) {
        break missingId;
      }

      id = R.id.lbl_amt;
      TextView lblAmt = ViewBindings.findChildViewById(rootView, id);
      if (lblAmt == null) {
        break missingId;
      }

      id = R.id.lbl_charge;
      TextView lblCharge = ViewBindings.findChildViewById(rootView, id);
      if (lblCharge == null) {
        break missingId;
      }

      id = R.id.ll_amount_view;
      LinearLayout llAmountView = ViewBindings.findChildViewById(rootView, id);
      if (llAmountView == null) {
        break missingId;
      }

      id = R.id.ll_charges_view;
      LinearLayout llChargesView = ViewBindings.findChildViewById(rootView, id);
      if (llChargesView == null) {
        break missingId;
      }

      id = R.id.ll_transaction_view;
      LinearLayout llTransactionView = ViewBindings.findChildViewById(rootView, id);
      if (llTransactionView == null) {
        break missingId;
      }

      id = R.id.transfer_layout;
      LinearLayout transferLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferLayout == null) {
        break missingId;
      }

      id = R.id.txt_amt;
      TextView txtAmt = ViewBindings.findChildViewById(rootView, id);
      if (txtAmt == null) {
        break missingId;
      }

      id = R.id.txt_charge;
      TextView txtCharge = ViewBindings.findChildViewById(rootView, id);
      if (txtCharge == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BaMtSplitRowBinding((LinearLayout) rootView, btnSendotp, btnTransfer, edtOtp,
          lblAmt, lblCharge, llAmountView, llChargesView, llTransactionView, transferLayout, txtAmt,
          txtCharge, txtMsg);
    }
    // getResourceName returns the full package:type/entry name, so the message reads like "Missing
    // required view with ID: <package>:id/btn_transfer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

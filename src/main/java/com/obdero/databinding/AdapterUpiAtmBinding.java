/*
 * Holds typed references to the views of the adapter_upi_atm row layout so code filling a row can
 * set them directly. Either inflate overload produces the tree and passes it to bind, which
 * resolves twelve children by ID in a fixed order and throws a NullPointerException naming the
 * first one that is absent. The root LinearLayout is stored twice, as rootView and as
 * itemContainer, so both point to one view.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class AdapterUpiAtmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as getRoot(): bind casts the root into it instead of looking it up.
   */
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvRefNo;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStsMessage;

  @NonNull
  public final TextView tvTid;

  @NonNull
  public final TextView tvTxnId;

  @NonNull
  public final TextView tvTxnType;

  @NonNull
  public final TextView tvUtr;

  /**
   * Declared as plain View, so any widget class with this ID is accepted without a cast failure.
   */
  @NonNull
  public final View viewStatusIndicator;

  private AdapterUpiAtmBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemContainer, @NonNull TextView tvAmount, @NonNull TextView tvDate,
      @NonNull TextView tvMobile, @NonNull TextView tvRefNo, @NonNull TextView tvRemark,
      @NonNull TextView tvStatus, @NonNull TextView tvStsMessage, @NonNull TextView tvTid,
      @NonNull TextView tvTxnId, @NonNull TextView tvTxnType, @NonNull TextView tvUtr,
      @NonNull View viewStatusIndicator) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvMobile = tvMobile;
    this.tvRefNo = tvRefNo;
    this.tvRemark = tvRemark;
    this.tvStatus = tvStatus;
    this.tvStsMessage = tvStsMessage;
    this.tvTid = tvTid;
    this.tvTxnId = tvTxnId;
    this.tvTxnType = tvTxnType;
    this.tvUtr = tvUtr;
    this.viewStatusIndicator = viewStatusIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUpiAtmBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row without a parent, so its layout parameters are not resolved for a container;
    // the three-argument form accepts one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUpiAtmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater regardless of the flag, so the parent only supplies layout
    // parameters; adding to it happens separately and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.adapter_upi_atm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUpiAtmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before id is first set, which is allowed because id is read only after a
      // break, and every break follows an assignment to id; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout itemContainer = (LinearLayout) rootView;

      id = R.id.tv_amount;
      // The search covers the root's descendants and returns null when nothing carries the ID; the
      // type is inferred from the assignment, so a view of another class would fail with
      // ClassCastException.
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_ref_no;
      TextView tvRefNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRefNo == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStsMessage;
      TextView tvStsMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStsMessage == null) {
        break missingId;
      }

      id = R.id.tv_tid;
      TextView tvTid = ViewBindings.findChildViewById(rootView, id);
      if (tvTid == null) {
        break missingId;
      }

      id = R.id.tv_txn_id;
      TextView tvTxnId = ViewBindings.findChildViewById(rootView, id);
      if (tvTxnId == null) {
        break missingId;
      }

      id = R.id.tv_txn_type;
      TextView tvTxnType = ViewBindings.findChildViewById(rootView, id);
      if (tvTxnType == null) {
        break missingId;
      }

      id = R.id.tv_utr;
      TextView tvUtr = ViewBindings.findChildViewById(rootView, id);
      if (tvUtr == null) {
        break missingId;
      }

      id = R.id.view_status_indicator;
      View viewStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusIndicator == null) {
        break missingId;
      }

      // Only reached after all twelve lookups found a view, so the constructor never gets null.
      return new AdapterUpiAtmBinding((LinearLayout) rootView, itemContainer, tvAmount, tvDate,
          tvMobile, tvRefNo, tvRemark, tvStatus, tvStsMessage, tvTid, tvTxnId, tvTxnType, tvUtr,
          viewStatusIndicator);
    }
    // id still holds the failing lookup's ID; for example, a row missing tv_utr yields a message
    // ending in id/tv_utr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

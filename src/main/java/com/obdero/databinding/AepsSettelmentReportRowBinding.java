/*
 * Binds the aeps_settelment_report_row layout to thirteen TextViews found below a LinearLayout
 * root. Both inflate overloads pass the inflated view to bind, which is also public for views that
 * already exist. bind checks each required id in turn and constructs the binding only once every
 * lookup has succeeded. Otherwise it throws an exception that names the id that failed.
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

public final class AepsSettelmentReportRowBinding implements ViewBinding {
  /**
   * Root view passed to bind; because of the cast in bind it is always a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNo;

  @NonNull
  public final TextView actionDate;

  @NonNull
  public final TextView actionRemarks;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView discPer;

  @NonNull
  public final TextView discRs;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView status;

  /**
   * trnDate and trnID are matched by their camel-case ids, while trnType comes from the underscore
   * id trn_type, so the spelling in bind is the one that must match the layout.
   */
  @NonNull
  public final TextView trnDate;

  @NonNull
  public final TextView trnID;

  @NonNull
  public final TextView trnType;

  @NonNull
  public final TextView trnsAmount;

  /**
   * Reachable only through bind, so each TextView stored here has already passed its null check.
   */
  private AepsSettelmentReportRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNo, @NonNull TextView actionDate, @NonNull TextView actionRemarks,
      @NonNull TextView amount, @NonNull TextView bankName, @NonNull TextView discPer,
      @NonNull TextView discRs, @NonNull TextView remarks, @NonNull TextView status,
      @NonNull TextView trnDate, @NonNull TextView trnID, @NonNull TextView trnType,
      @NonNull TextView trnsAmount) {
    this.rootView = rootView;
    this.accountNo = accountNo;
    this.actionDate = actionDate;
    this.actionRemarks = actionRemarks;
    this.amount = amount;
    this.bankName = bankName;
    this.discPer = discPer;
    this.discRs = discRs;
    this.remarks = remarks;
    this.status = status;
    this.trnDate = trnDate;
    this.trnID = trnID;
    this.trnType = trnType;
    this.trnsAmount = trnsAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root itself, giving callers the row to place in a list or
    // container.
    return rootView;
  }

  @NonNull
  public static AepsSettelmentReportRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the returned row is
    // detached and its root layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AepsSettelmentReportRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater itself; when attachToParent is set, the row is added
    // by hand so that the row, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.aeps_settelment_report_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all thirteen ids resolve under rootView; otherwise it throws, and
   * the order of the checks decides which missing id gets reported.
   */
  @NonNull
  public static AepsSettelmentReportRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup jumps past the return to the code after this block, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.accountNo;
      TextView accountNo = ViewBindings.findChildViewById(rootView, id);
      if (accountNo == null) {
        break missingId;
      }

      id = R.id.actionDate;
      TextView actionDate = ViewBindings.findChildViewById(rootView, id);
      if (actionDate == null) {
        break missingId;
      }

      id = R.id.actionRemarks;
      TextView actionRemarks = ViewBindings.findChildViewById(rootView, id);
      if (actionRemarks == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bankName;
      TextView bankName = ViewBindings.findChildViewById(rootView, id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.discPer;
      TextView discPer = ViewBindings.findChildViewById(rootView, id);
      if (discPer == null) {
        break missingId;
      }

      id = R.id.discRs;
      TextView discRs = ViewBindings.findChildViewById(rootView, id);
      if (discRs == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.trnDate;
      TextView trnDate = ViewBindings.findChildViewById(rootView, id);
      if (trnDate == null) {
        break missingId;
      }

      id = R.id.trnID;
      TextView trnID = ViewBindings.findChildViewById(rootView, id);
      if (trnID == null) {
        break missingId;
      }

      // If no view has id trn_type but the twelve other lookups would succeed, the break runs here
      // with id equal to R.id.trn_type, and the message names that entry.
      id = R.id.trn_type;
      TextView trnType = ViewBindings.findChildViewById(rootView, id);
      if (trnType == null) {
        break missingId;
      }

      id = R.id.trnsAmount;
      TextView trnsAmount = ViewBindings.findChildViewById(rootView, id);
      if (trnsAmount == null) {
        break missingId;
      }

      // The cast comes after every child lookup, so an incomplete layout is reported as a missing
      // id before the root type is checked.
      return new AepsSettelmentReportRowBinding((LinearLayout) rootView, accountNo, actionDate,
          actionRemarks, amount, bankName, discPer, discRs, remarks, status, trnDate, trnID,
          trnType, trnsAmount);
    }
    // Converts the numeric id into its resource name so the message shows a readable name rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

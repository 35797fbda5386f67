/*
 * Gives typed access to the views of the dnrcmtrnrefund_cust_row layout: one Button and thirteen
 * TextViews under a LinearLayout root. inflate creates the tree without letting the inflater
 * attach it, adds it to parent only on request, and passes the new root to bind. bind looks up the
 * fourteen children in a fixed order, and the first one missing stops the work with a
 * NullPointerException naming its id. If all are found, the private constructor stores them, and
 * the root cast to LinearLayout, in final fields, so a binding keeps pointing at the same views.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DnrcmtrnrefundCustRowBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; callers add or show this view, not any of the
   * public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only clickable view bound here; bind looks it up first, so it is the one named when it and
   * any other view are both absent.
   */
  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final TextView recepientAcno;

  @NonNull
  public final TextView recepientAmt;

  @NonNull
  public final TextView recepientBank;

  @NonNull
  public final TextView recepientMobile;

  @NonNull
  public final TextView recepientMode;

  @NonNull
  public final TextView recepientName;

  @NonNull
  public final TextView recepientRefno;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView senderMobile;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView trnDate;

  @NonNull
  public final TextView trnid;

  private DnrcmtrnrefundCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull TextView recepientAcno, @NonNull TextView recepientAmt,
      @NonNull TextView recepientBank, @NonNull TextView recepientMobile,
      @NonNull TextView recepientMode, @NonNull TextView recepientName,
      @NonNull TextView recepientRefno, @NonNull TextView remarks, @NonNull TextView senderMobile,
      @NonNull TextView senderName, @NonNull TextView status, @NonNull TextView trnDate,
      @NonNull TextView trnid) {
    this.rootView = rootView;
    this.btnsumbit = btnsumbit;
    this.recepientAcno = recepientAcno;
    this.recepientAmt = recepientAmt;
    this.recepientBank = recepientBank;
    this.recepientMobile = recepientMobile;
    this.recepientMode = recepientMode;
    this.recepientName = recepientName;
    this.recepientRefno = recepientRefno;
    this.remarks = remarks;
    this.senderMobile = senderMobile;
    this.senderName = senderName;
    this.status = status;
    this.trnDate = trnDate;
    this.trnid = trnid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DnrcmtrnrefundCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent-derived layout parameters; the caller decides later
    // where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DnrcmtrnrefundCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the row's LinearLayout; with true it
    // would return parent, and bind would then look up ids under the wrong view.
    View root = inflater.inflate(R.layout.dnrcmtrnrefund_cust_row, parent, false);
    // parent must be non-null when attachToParent is true, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DnrcmtrnrefundCustRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each step stores the id before searching, so if for example recepient_bank is missing, id
      // holds R.id.recepient_bank when the block is left and the remaining nine views are never
      // looked up.
      id = R.id.btnsumbit;
      Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnsumbit == null) {
        break missingId;
      }

      id = R.id.recepient_acno;
      TextView recepientAcno = ViewBindings.findChildViewById(rootView, id);
      if (recepientAcno == null) {
        break missingId;
      }

      id = R.id.recepient_amt;
      TextView recepientAmt = ViewBindings.findChildViewById(rootView, id);
      if (recepientAmt == null) {
        break missingId;
      }

      id = R.id.recepient_bank;
      TextView recepientBank = ViewBindings.findChildViewById(rootView, id);
      if (recepientBank == null) {
        break missingId;
      }

      id = R.id.recepient_mobile;
      TextView recepientMobile = ViewBindings.findChildViewById(rootView, id);
      if (recepientMobile == null) {
        break missingId;
      }

      id = R.id.recepient_mode;
      TextView recepientMode = ViewBindings.findChildViewById(rootView, id);
      if (recepientMode == null) {
        break missingId;
      }

      id = R.id.recepient_name;
      TextView recepientName = ViewBindings.findChildViewById(rootView, id);
      if (recepientName == null) {
        break missingId;
      }

      id = R.id.recepient_refno;
      TextView recepientRefno = ViewBindings.findChildViewById(rootView, id);
      if (recepientRefno == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.sender_mobile;
      TextView senderMobile = ViewBindings.findChildViewById(rootView, id);
      if (senderMobile == null) {
        break missingId;
      }

      id = R.id.sender_name;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.trn_date;
      TextView trnDate = ViewBindings.findChildViewById(rootView, id);
      if (trnDate == null) {
        break missingId;
      }

      id = R.id.trnid;
      TextView trnid = ViewBindings.findChildViewById(rootView, id);
      if (trnid == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout, so bind needs the row's top view.
      return new DnrcmtrnrefundCustRowBinding((LinearLayout) rootView, btnsumbit, recepientAcno,
          recepientAmt, recepientBank, recepientMobile, recepientMode, recepientName,
          recepientRefno, remarks, senderMobile, senderName, status, trnDate, trnid);
    }
    // Reports the id as, for example, "com.selrolio:id/trnid" rather than as a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the breaks reach this line, so the message always names a single id, the first one not
    // found in the lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

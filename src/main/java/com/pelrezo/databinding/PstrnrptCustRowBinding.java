/*
 * Binds the row layout pstrnrpt_cust_row, giving callers its submit button and fifteen text views
 * as typed final fields. It has the same shape as the refund row binding in this package, plus
 * charge and earn text views. bind therefore performs sixteen lookups, with charge and earn coming
 * right after btnsumbit. Instances come only from bind, directly or via inflate, and bind either
 * finds every child or throws a NullPointerException naming the first absent one, so no field of a
 * returned binding is null.
 */
package com.pelrezo.databinding;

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

import com.pelrezo.R;

public final class PstrnrptCustRowBinding implements ViewBinding {
  /**
   * LinearLayout root of the row; getRoot hands it out, and the child fields all live inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final TextView charge;

  @NonNull
  public final TextView earn;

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

  /**
   * Private; bind is the only caller and passes views it has already found non-null.
   */
  private PstrnrptCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull TextView charge, @NonNull TextView earn, @NonNull TextView recepientAcno,
      @NonNull TextView recepientAmt, @NonNull TextView recepientBank,
      @NonNull TextView recepientMobile, @NonNull TextView recepientMode,
      @NonNull TextView recepientName, @NonNull TextView recepientRefno, @NonNull TextView remarks,
      @NonNull TextView senderMobile, @NonNull TextView senderName, @NonNull TextView status,
      @NonNull TextView trnDate, @NonNull TextView trnid) {
    this.rootView = rootView;
    this.btnsumbit = btnsumbit;
    this.charge = charge;
    this.earn = earn;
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
  public static PstrnrptCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with no attach; the inflated row is returned detached from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PstrnrptCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so adding the root to parent is left to the next step;
    // parent, when given, still supplies layout params during inflation. If attachToParent is true
    // and parent is null, addView cannot run.
    View root = inflater.inflate(R.layout.pstrnrpt_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PstrnrptCustRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first writes its id, so when a null result breaks out, id still identifies the
    // missing view. For example, with btnsumbit and charge found but earn absent, id is R.id.earn
    // and the thirteen later lookups are skipped.
    missingId: {
      id = R.id.btnsumbit;
      // Looks among rootView's descendants, not the root itself; null means this layout has no
      // such child.
      Button btnsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnsumbit == null) {
        break missingId;
      }

      id = R.id.charge;
      TextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = R.id.earn;
      TextView earn = ViewBindings.findChildViewById(rootView, id);
      if (earn == null) {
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

      // Reached only when all sixteen views were found; the cast requires the layout root to be a
      // LinearLayout, otherwise ClassCastException.
      return new PstrnrptCustRowBinding((LinearLayout) rootView, btnsumbit, charge, earn,
          recepientAcno, recepientAmt, recepientBank, recepientMobile, recepientMode, recepientName,
          recepientRefno, remarks, senderMobile, senderName, status, trnDate, trnid);
    }
    // Maps the failing id back to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so the caller gets a failure at bind time rather than a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

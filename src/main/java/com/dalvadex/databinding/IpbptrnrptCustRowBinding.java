/*
 * Inflates a layout made of one button and fifteen text views, and binds each to a public final
 * field so callers can fill them without repeated lookups. The inflate overloads end in bind,
 * which looks up the IDs in a fixed order and throws on the first one missing. The root must be a
 * LinearLayout; it is kept as the private root that getRoot returns.
 */
package com.dalvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class IpbptrnrptCustRowBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final Button btnsumbit;

  public final TextView charge;

  public final TextView earn;

  public final TextView recepientAcno;

  public final TextView recepientAmt;

  public final TextView recepientBank;

  public final TextView recepientMobile;

  public final TextView recepientMode;

  public final TextView recepientName;

  public final TextView recepientRefno;

  public final TextView remarks;

  public final TextView senderMobile;

  public final TextView senderName;

  public final TextView status;

  public final TextView trnDate;

  public final TextView trnid;

  /**
   * Private, so only bind creates instances, and only once every child view has been found.
   */
  private IpbptrnrptCustRowBinding(LinearLayout rootView, Button btnsumbit, TextView charge,
      TextView earn, TextView recepientAcno, TextView recepientAmt, TextView recepientBank,
      TextView recepientMobile, TextView recepientMode, TextView recepientName,
      TextView recepientRefno, TextView remarks, TextView senderMobile, TextView senderName,
      TextView status, TextView trnDate, TextView trnid) {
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
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no parent layout params and stays detached.
   */
  public static IpbptrnrptCustRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IpbptrnrptCustRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is never left to the inflater; the addView below does it, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ipbptrnrpt_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IpbptrnrptCustRowBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id set to that view's ID, skipping
    // the constructor call and falling through to the error path.
    missingId: {
      // The lookups run in this fixed order, so when several views are missing the exception names
      // the earliest one in this sequence.
      id = R.id.btnsumbit;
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

      // Reached only after all sixteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new IpbptrnrptCustRowBinding((LinearLayout) rootView, btnsumbit, charge, earn,
          recepientAcno, recepientAmt, recepientBank, recepientMobile, recepientMode, recepientName,
          recepientRefno, remarks, senderMobile, senderName, status, trnDate, trnid);
    }
    // getResourceName converts the numeric ID into its resource name so that the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the seventeen child views of the batrnrpt_cust_row layout: one button and
 * sixteen text views under a LinearLayout root. The two inflate methods create the view tree from
 * the layout and pass its root to bind. bind can also be called directly on a root that was
 * inflated elsewhere. bind checks every child in turn and builds the binding only when all are
 * present, so a returned binding never holds a null view.
 */
package com.misanex.databinding;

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

import com.misanex.R;

/**
 * Instances do not change after creation. Each field is assigned once in the private constructor,
 * which only bind calls, and only after every lookup has succeeded.
 */
public final class BatrnrptCustRowBinding implements ViewBinding {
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
  public final TextView recepientSmsg;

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
   * Only stores the references it is given; all checking happens in bind. Passing the arguments in
   * the right order is what keeps each field matched to its view.
   */
  private BatrnrptCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
      @NonNull TextView charge, @NonNull TextView earn, @NonNull TextView recepientAcno,
      @NonNull TextView recepientAmt, @NonNull TextView recepientBank,
      @NonNull TextView recepientMobile, @NonNull TextView recepientMode,
      @NonNull TextView recepientName, @NonNull TextView recepientRefno,
      @NonNull TextView recepientSmsg, @NonNull TextView remarks, @NonNull TextView senderMobile,
      @NonNull TextView senderName, @NonNull TextView status, @NonNull TextView trnDate,
      @NonNull TextView trnid) {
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
    this.recepientSmsg = recepientSmsg;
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
  public static BatrnrptCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the caller must add
    // the returned root to a container to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatrnrptCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater itself. Passing parent here only lets it build the
    // root's layout parameters, and the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.batrnrpt_cust_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent, addView
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatrnrptCustRowBinding bind(@NonNull View rootView) {
    int id;
    // The ID of each view is written to id before its lookup. A null result breaks out of the
    // block with id still holding that ID, which the code after the block uses to name the missing
    // view. Once one lookup fails, the later ones are skipped.
    missingId: {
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

      id = R.id.recepient_smsg;
      TextView recepientSmsg = ViewBindings.findChildViewById(rootView, id);
      if (recepientSmsg == null) {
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

      // The cast assumes the root is a LinearLayout. Any other type throws ClassCastException
      // here, after all seventeen children were found.
      return new BatrnrptCustRowBinding((LinearLayout) rootView, btnsumbit, charge, earn,
          recepientAcno, recepientAmt, recepientBank, recepientMobile, recepientMode, recepientName,
          recepientRefno, recepientSmsg, remarks, senderMobile, senderName, status, trnDate, trnid);
    }
    // Example: if trn_date is absent from the layout, the chain of checks stops at trnDate with id
    // set to R.id.trn_date. The message then ends with that ID's full resource name, and trnid is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

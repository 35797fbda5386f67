/*
 * Holds typed references to the views of the ipbptrnrefund_cust_row layout: a LinearLayout root,
 * one Button and thirteen TextViews. Both inflate overloads build the tree and pass it to bind,
 * which looks up all fourteen children by id in a fixed order and builds the binding only when
 * each is found. Every field is final and public, so callers read views directly from the object
 * bind returns. The first missing id ends bind with an exception naming it.
 */
package com.dalvadex.databinding;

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

import com.dalvadex.R;

public final class IpbptrnrefundCustRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnsumbit;

  @NonNull
  public final TextView recepientAcno;

  /**
   * A TextView here, while the same recepient_amt id is bound as an EditText in
   * IpbpConfirmtrnLayoutBinding. Each binding types a field by its own layout, and bind only
   * searches under its own root.
   */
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
   * Private; reached only from bind once all fourteen lookups have returned views.
   */
  private IpbptrnrefundCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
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
  public static IpbptrnrefundCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root is not attached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpbptrnrefundCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach and the addView below does it instead. That call
    // throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.ipbptrnrefund_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpbptrnrefundCustRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, so when several views are missing the break reports the
    // earliest, for example btnsumbit before trnid.
    missingId: {
      // btnsumbit is also an id in the ipbp_confirmtrn_layout layout; the search is scoped to
      // rootView, so only this row's button is returned.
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

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout,
      // even though every child was found.
      return new IpbptrnrefundCustRowBinding((LinearLayout) rootView, btnsumbit, recepientAcno,
          recepientAmt, recepientBank, recepientMobile, recepientMode, recepientName,
          recepientRefno, remarks, senderMobile, senderName, status, trnDate, trnid);
    }
    // Maps the failed id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the row layout pstrnrefund_cust_row so callers reach its submit button and thirteen text
 * views through typed final fields instead of repeated id lookups. Either inflate overload creates
 * the view tree and hands it to bind. bind looks up every required child in a fixed order and
 * builds the object through the private constructor only once all of them are found. If any child
 * is missing, bind throws instead of returning a partly filled binding, so every public field is
 * non-null once an instance exists.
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

public final class PstrnrefundCustRowBinding implements ViewBinding {
  /**
   * The inflated layout root, a LinearLayout; getRoot returns it so the caller can attach or
   * display the whole row.
   */
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Private so instances come only from bind, which has already checked each argument against
   * null.
   */
  private PstrnrefundCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnsumbit,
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
  public static PstrnrefundCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container; use the three-argument form when the row belongs in a list or other ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PstrnrefundCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so the inflater only uses parent to build layout params; attaching, if
    // asked for, happens next by hand. With attachToParent true, parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.pstrnrefund_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PstrnrefundCustRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each step stores the id before its lookup, so a break leaves id naming the
    // first missing view in this order. For example, if recepient_bank is absent after btnsumbit,
    // recepient_acno and recepient_amt were found, id is R.id.recepient_bank and the later ids are
    // never searched.
    missingId: {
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

      // Reached only when all fourteen lookups succeeded; the cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new PstrnrefundCustRowBinding((LinearLayout) rootView, btnsumbit, recepientAcno,
          recepientAmt, recepientBank, recepientMobile, recepientMode, recepientName, recepientRefno,
          remarks, senderMobile, senderName, status, trnDate, trnid);
    }
    // Turns the numeric id left by the failed step into its resource name, so the exception names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

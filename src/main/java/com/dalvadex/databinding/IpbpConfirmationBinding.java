/*
 * Holds typed references to the views of the ipbp_confirmation layout: a LinearLayout root plus
 * twelve children, which are nine TextViews, two Buttons and one ImageView. Either inflate
 * overload builds the tree and passes it to bind, and callers that already have the tree call bind
 * directly. bind finds each child by id in a fixed order and builds the object only when all
 * twelve exist, so a caller never receives a binding with a null field.
 */
package com.dalvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class IpbpConfirmationBinding implements ViewBinding {
  /**
   * Top of the tree that bind searched; callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bankname;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imgRecharge;

  @NonNull
  public final TextView receiptname;

  @NonNull
  public final TextView textMobieno;

  @NonNull
  public final TextView tvAccno;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvMobileno;

  @NonNull
  public final TextView tvTrnmode;

  @NonNull
  public final TextView txtamount;

  /**
   * Private, so every instance comes from bind after all twelve lookups have succeeded.
   */
  private IpbpConfirmationBinding(@NonNull LinearLayout rootView, @NonNull TextView bankname,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull ImageView imgRecharge,
      @NonNull TextView receiptname, @NonNull TextView textMobieno, @NonNull TextView tvAccno,
      @NonNull TextView tvAmount, @NonNull TextView tvCharge, @NonNull TextView tvMobileno,
      @NonNull TextView tvTrnmode, @NonNull TextView txtamount) {
    this.rootView = rootView;
    this.bankname = bankname;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.imgRecharge = imgRecharge;
    this.receiptname = receiptname;
    this.textMobieno = textMobieno;
    this.tvAccno = tvAccno;
    this.tvAmount = tvAmount;
    this.tvCharge = tvCharge;
    this.tvMobileno = tvMobileno;
    this.tvTrnmode = tvTrnmode;
    this.txtamount = txtamount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpbpConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, and the
    // view stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpbpConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // happens in the addView below, which is why attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ipbp_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpbpConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw, with id left at the failed lookup. If both
    // bankname and btn_ok were absent, bankname would be reported because it is checked first.
    missingId: {
      id = R.id.bankname;
      TextView bankname = ViewBindings.findChildViewById(rootView, id);
      if (bankname == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.img_recharge;
      ImageView imgRecharge = ViewBindings.findChildViewById(rootView, id);
      if (imgRecharge == null) {
        break missingId;
      }

      id = R.id.receiptname;
      TextView receiptname = ViewBindings.findChildViewById(rootView, id);
      if (receiptname == null) {
        break missingId;
      }

      id = R.id.text_mobieno;
      TextView textMobieno = ViewBindings.findChildViewById(rootView, id);
      if (textMobieno == null) {
        break missingId;
      }

      id = R.id.tv_accno;
      TextView tvAccno = ViewBindings.findChildViewById(rootView, id);
      if (tvAccno == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.tv_mobileno;
      TextView tvMobileno = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileno == null) {
        break missingId;
      }

      id = R.id.tv_trnmode;
      TextView tvTrnmode = ViewBindings.findChildViewById(rootView, id);
      if (tvTrnmode == null) {
        break missingId;
      }

      id = R.id.txtamount;
      TextView txtamount = ViewBindings.findChildViewById(rootView, id);
      if (txtamount == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found views; the cast throws ClassCastException if
      // the layout's top element is not a LinearLayout.
      return new IpbpConfirmationBinding((LinearLayout) rootView, bankname, btnCancel, btnOk,
          imgRecharge, receiptname, textMobieno, tvAccno, tvAmount, tvCharge, tvMobileno, tvTrnmode,
          txtamount);
    }
    // Turns the numeric id back into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

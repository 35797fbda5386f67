/*
 * Turns the npp_confirmation layout into one object with typed fields for its fourteen required
 * child views. Both inflate overloads inflate that layout and pass its root to bind(). bind()
 * looks up every id in a fixed order and gives up at the first one missing. Only when all fourteen
 * are found does it build the binding. Afterwards nothing is reassigned: the root is reached
 * through getRoot() and each child through its public final field.
 */
package com.sybevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybevo.R;

public final class NppConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bankname;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editOtp;

  @NonNull
  public final ImageView imgRecharge;

  @NonNull
  public final TextView receiptname;

  /**
   * textMobieno and tvMobileno are separate views with separate ids; each is found and checked on
   * its own in bind().
   */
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
  public final TextView txtResendotp;

  @NonNull
  public final TextView txtamount;

  private NppConfirmationBinding(@NonNull LinearLayout rootView, @NonNull TextView bankname,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull EditText editOtp,
      @NonNull ImageView imgRecharge, @NonNull TextView receiptname, @NonNull TextView textMobieno,
      @NonNull TextView tvAccno, @NonNull TextView tvAmount, @NonNull TextView tvCharge,
      @NonNull TextView tvMobileno, @NonNull TextView tvTrnmode, @NonNull TextView txtResendotp,
      @NonNull TextView txtamount) {
    this.rootView = rootView;
    this.bankname = bankname;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.editOtp = editOtp;
    this.imgRecharge = imgRecharge;
    this.receiptname = receiptname;
    this.textMobieno = textMobieno;
    this.tvAccno = tvAccno;
    this.tvAmount = tvAmount;
    this.tvCharge = tvCharge;
    this.tvMobileno = tvMobileno;
    this.tvTrnmode = tvTrnmode;
    this.txtResendotp = txtResendotp;
    this.txtamount = txtamount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NppConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NppConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root and not the parent,
    // which is the view bind() must search. Attaching happens by hand afterwards. With
    // attachToParent true and a null parent, that addView call throws a NullPointerException
    // before bind() runs.
    View root = inflater.inflate(R.layout.npp_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NppConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so when a lookup yields null the break leaves id naming
    // that view. For instance, if btn_ok and txtamount are both missing, the lookup stops at
    // btn_ok, the third step, and only btn_ok appears in the message; txtamount is never searched.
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

      id = R.id.edit_otp;
      EditText editOtp = ViewBindings.findChildViewById(rootView, id);
      if (editOtp == null) {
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

      id = R.id.txt_resendotp;
      TextView txtResendotp = ViewBindings.findChildViewById(rootView, id);
      if (txtResendotp == null) {
        break missingId;
      }

      id = R.id.txtamount;
      TextView txtamount = ViewBindings.findChildViewById(rootView, id);
      if (txtamount == null) {
        break missingId;
      }

      // Reached only when no break fired. The cast throws a ClassCastException if the root handed
      // in is not a LinearLayout.
      return new NppConfirmationBinding((LinearLayout) rootView, bankname, btnCancel, btnOk,
          editOtp, imgRecharge, receiptname, textMobieno, tvAccno, tvAmount, tvCharge, tvMobileno,
          tvTrnmode, txtResendotp, txtamount);
    }
    // The numeric id is resolved to its package:type/entry name so the exception text names the
    // missing view, for example "Missing required view with ID: <package>:id/btn_ok".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

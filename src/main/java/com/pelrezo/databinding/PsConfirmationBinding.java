/*
 * Binds the views of the ps_confirmation layout to typed final fields, so callers reach them
 * without repeated lookups. Both inflate methods build the view tree from R.layout.ps_confirmation
 * and pass its root to bind. bind looks up seventeen child views by id in a fixed order and only
 * then builds an instance through the private constructor. If an id cannot be found, bind stops at
 * the first missing view and throws NullPointerException naming it, so no instance holds a null
 * view. Instances share no state; each one holds the views of the single tree it was bound from.
 */
package com.pelrezo.databinding;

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

import com.pelrezo.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every public field is
 * set once in the constructor and is never reassigned.
 */
public final class PsConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editOtp;

  @NonNull
  public final ImageView imgRecharge;

  @NonNull
  public final LinearLayout layoutaccno;

  @NonNull
  public final LinearLayout layoutchnarge;

  @NonNull
  public final LinearLayout layouttrnmode;

  @NonNull
  public final TextView textMobieno;

  @NonNull
  public final TextView tvAccno;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBankname;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvMobileno;

  @NonNull
  public final TextView tvReceiptname;

  @NonNull
  public final TextView tvTrnmode;

  @NonNull
  public final TextView txtResendotp;

  @NonNull
  public final TextView txtamount;

  /**
   * Private so that bind is the only caller, which means every argument has already passed its
   * null check; the constructor only stores the references.
   */
  private PsConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull EditText editOtp, @NonNull ImageView imgRecharge,
      @NonNull LinearLayout layoutaccno, @NonNull LinearLayout layoutchnarge,
      @NonNull LinearLayout layouttrnmode, @NonNull TextView textMobieno, @NonNull TextView tvAccno,
      @NonNull TextView tvAmount, @NonNull TextView tvBankname, @NonNull TextView tvCharge,
      @NonNull TextView tvMobileno, @NonNull TextView tvReceiptname, @NonNull TextView tvTrnmode,
      @NonNull TextView txtResendotp, @NonNull TextView txtamount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.editOtp = editOtp;
    this.imgRecharge = imgRecharge;
    this.layoutaccno = layoutaccno;
    this.layoutchnarge = layoutchnarge;
    this.layouttrnmode = layouttrnmode;
    this.textMobieno = textMobieno;
    this.tvAccno = tvAccno;
    this.tvAmount = tvAmount;
    this.tvBankname = tvBankname;
    this.tvCharge = tvCharge;
    this.tvMobileno = tvMobileno;
    this.tvReceiptname = tvReceiptname;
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
  public static PsConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container layout parameters apply and the caller must add getRoot()
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so it returns the new root rather than the
    // parent; the explicit addView then attaches it, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ps_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the view already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated View, not only one from inflate; rootView must be a LinearLayout
   * or the final cast throws ClassCastException.
   */
  @NonNull
  public static PsConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block and skips the return, landing on the
    // error path below with the failing id still stored in id.
    missingId: {
      // Lookups run in this order, so when several views are missing the error names only the
      // first one, for example btn_cancel before btn_ok.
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

      id = R.id.layoutaccno;
      LinearLayout layoutaccno = ViewBindings.findChildViewById(rootView, id);
      if (layoutaccno == null) {
        break missingId;
      }

      id = R.id.layoutchnarge;
      LinearLayout layoutchnarge = ViewBindings.findChildViewById(rootView, id);
      if (layoutchnarge == null) {
        break missingId;
      }

      id = R.id.layouttrnmode;
      LinearLayout layouttrnmode = ViewBindings.findChildViewById(rootView, id);
      if (layouttrnmode == null) {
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

      id = R.id.tv_bankname;
      TextView tvBankname = ViewBindings.findChildViewById(rootView, id);
      if (tvBankname == null) {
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

      id = R.id.tv_receiptname;
      TextView tvReceiptname = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptname == null) {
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

      // Reached only when all seventeen lookups succeed; the cast comes after them, so a missing
      // child is reported before a wrong root type.
      return new PsConfirmationBinding((LinearLayout) rootView, btnCancel, btnOk, editOtp,
          imgRecharge, layoutaccno, layoutchnarge, layouttrnmode, textMobieno, tvAccno, tvAmount,
          tvBankname, tvCharge, tvMobileno, tvReceiptname, tvTrnmode, txtResendotp, txtamount);
    }
    // getResourceName turns the failed id into its full package:type/entry name; for example, if
    // btn_ok is the first view missing, the name ends in id/btn_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

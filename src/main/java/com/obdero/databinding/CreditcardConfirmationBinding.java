/*
 * Binds R.layout.creditcard_confirmation to a LinearLayout root and fifteen child views: two
 * buttons, an image, three LinearLayout groups and nine text views. The inflate methods create the
 * tree and pass its root to bind. bind looks up every id in field order and builds the object only
 * when none is absent, so all public fields are non-null for the binding's whole life. The first
 * missing child ends the lookup, and the method throws an error naming that child's resource.
 * getRoot hands back the LinearLayout that the caller places in the UI.
 */
package com.obdero.databinding;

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

import com.obdero.R;

public final class CreditcardConfirmationBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as LinearLayout rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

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
  public final TextView txtamount;

  /**
   * Only bind calls this, and it passes views that were already checked, so the final fields need
   * no null handling afterwards.
   */
  private CreditcardConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ImageView imgRecharge, @NonNull LinearLayout layoutaccno,
      @NonNull LinearLayout layoutchnarge, @NonNull LinearLayout layouttrnmode,
      @NonNull TextView textMobieno, @NonNull TextView tvAccno, @NonNull TextView tvAmount,
      @NonNull TextView tvBankname, @NonNull TextView tvCharge, @NonNull TextView tvMobileno,
      @NonNull TextView tvReceiptname, @NonNull TextView tvTrnmode, @NonNull TextView txtamount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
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
    this.txtamount = txtamount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditcardConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps default layout behaviour and is not added to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditcardConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without adding
    // the view; the flag below decides the add. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.creditcard_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditcardConfirmationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Each check assigns id before its lookup, so when the block is left early, id holds exactly
    // the view that could not be found.
    missingId: {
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

      id = R.id.layoutaccno;
      // The three layout fields are looked up like the widgets; a view under this id that is not a
      // LinearLayout throws ClassCastException on assignment rather than counting as missing.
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

      id = R.id.txtamount;
      TextView txtamount = ViewBindings.findChildViewById(rootView, id);
      if (txtamount == null) {
        break missingId;
      }

      // The root is cast last, so a top view that is not a LinearLayout throws ClassCastException
      // only after all fifteen children were found.
      return new CreditcardConfirmationBinding((LinearLayout) rootView, btnCancel, btnOk,
          imgRecharge, layoutaccno, layoutchnarge, layouttrnmode, textMobieno, tvAccno, tvAmount,
          tvBankname, tvCharge, tvMobileno, tvReceiptname, tvTrnmode, txtamount);
    }
    // Turns the numeric id into its full resource name; for a missing tv_bankname the message ends
    // in ":id/tv_bankname".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

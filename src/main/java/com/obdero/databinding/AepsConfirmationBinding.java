/*
 * Holds typed references to the fifteen views of the aeps_confirmation layout, from two buttons
 * and an image to three LinearLayout sections and nine text views. Either inflate overload builds
 * the tree and hands it to bind, which walks the IDs in a fixed order and gives up at the first
 * absent one with a NullPointerException that names it. The private constructor is called only
 * after every lookup succeeds, so each public field is final and non-null for the binding's
 * lifetime. getRoot() is the only way to reach the root LinearLayout.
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

public final class AepsConfirmationBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; bind never looks it up by ID.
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
   * Private, so callers cannot build a binding with unchecked or null views; bind is its only
   * caller here.
   */
  private AepsConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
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
  public static AepsConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not fitted to any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AepsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false goes to the inflater whatever the flag says; parent is used only for layout
    // parameters, and the attach happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.aeps_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AepsConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each search so that a failed search can break out with id still
      // naming the view sought; the code after the block relies on this to build its message.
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

      // findChildViewById returns null when no descendant of the root has this ID, and the
      // inferred ImageView type makes a view of another class throw ClassCastException instead.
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

      // R.id.tv_amount is the same constant used by the other bindings that look up tv_amount; the
      // search stays within this root, so only this layout's view is returned.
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

      // Reached only with all fifteen views found.
      return new AepsConfirmationBinding((LinearLayout) rootView, btnCancel, btnOk, imgRecharge,
          layoutaccno, layoutchnarge, layouttrnmode, textMobieno, tvAccno, tvAmount, tvBankname,
          tvCharge, tvMobileno, tvReceiptname, tvTrnmode, txtamount);
    }
    // For a layout lacking tv_trnmode, id still holds R.id.tv_trnmode here and the message ends in
    // id/tv_trnmode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

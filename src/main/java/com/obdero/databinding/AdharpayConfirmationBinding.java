/*
 * Holds typed references to the views of the adharpay_confirmation layout: two buttons, an image,
 * three LinearLayout sections and nine text views. Both inflate overloads end in bind, which
 * resolves all fifteen children by ID, stops at the first one missing and throws a
 * NullPointerException naming it. Only when every lookup succeeds does bind call the private
 * constructor, so an instance never holds a null field. The root LinearLayout itself is reachable
 * only through getRoot().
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

public final class AdharpayConfirmationBinding implements ViewBinding {
  /**
   * Not looked up by ID: it is the view handed to bind, cast to LinearLayout, and has no public
   * field of its own.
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
   * Private, so the only route to an instance is bind with its complete set of sixteen non-null
   * views.
   */
  private AdharpayConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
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
  public static AdharpayConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which the three-argument form handles without
    // touching parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdharpayConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always kept out of the inflater and done below with addView, after the root has
    // been given layout parameters for parent; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.adharpay_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdharpayConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id before each lookup is what lets the code after the block report the right
      // name; if btn_ok is absent, the break leaves id at R.id.btn_ok even though btn_cancel was
      // already found.
      id = R.id.btn_cancel;
      // The generic return type is inferred from the assignment, so a view with this ID that is
      // not a Button fails with ClassCastException rather than a null result.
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

      // R.id constants are application-wide, so this is the same tv_amount constant that
      // AdapterUpiAtmBinding looks up; the search is limited to this root's descendants, so only
      // this tree's view is picked.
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

      // All fifteen lookups have succeeded by this point.
      return new AdharpayConfirmationBinding((LinearLayout) rootView, btnCancel, btnOk, imgRecharge,
          layoutaccno, layoutchnarge, layouttrnmode, textMobieno, tvAccno, tvAmount, tvBankname,
          tvCharge, tvMobileno, tvReceiptname, tvTrnmode, txtamount);
    }
    // The numeric ID is turned into its package:type/entry name, so a layout without txtamount
    // produces a message ending in id/txtamount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the dnrcm_confirmation layout. Both inflate methods build the
 * view tree and pass its top view to bind, and bind can also be called directly on an existing
 * tree. bind finds twelve child views in a fixed order and hands them, with the root cast to
 * LinearLayout, to the private constructor. If any lookup comes back empty, it throws a
 * NullPointerException that names the missing id. Every field is final and set only in the
 * constructor, so a binding keeps referring to the same views for its whole life.
 */
package com.selrolio.databinding;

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

import com.selrolio.R;

public final class DnrcmConfirmationBinding implements ViewBinding {
  /**
   * Top view of the layout and the value getRoot returns; unlike the child views, it is private.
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

  private DnrcmConfirmationBinding(@NonNull LinearLayout rootView, @NonNull TextView bankname,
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
  public static DnrcmConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout parameters from, so the root
    // gets none from the XML until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DnrcmConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true the inflater would return parent
    // rather than the new view, and bind needs the layout's own top view. parent is still supplied
    // so that the root's layout parameters are built for it.
    View root = inflater.inflate(R.layout.dnrcm_confirmation, parent, false);
    // Passing true requires a non-null parent; with null, the addView call below is made on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DnrcmConfirmationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // id is overwritten before each lookup, so the error names the first missing view in this
      // order. For example, if btn_ok is absent, id still holds R.id.btn_ok at the break, even
      // though bankname and btn_cancel were found.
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

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if
      // rootView is not a LinearLayout, so bind must get the layout's top view and not one of its
      // children.
      return new DnrcmConfirmationBinding((LinearLayout) rootView, bankname, btnCancel, btnOk,
          imgRecharge, receiptname, textMobieno, tvAccno, tvAmount, tvCharge, tvMobileno,
          tvTrnmode, txtamount);
    }
    // Gives a readable name such as "com.selrolio:id/bankname" in place of the raw
    // int id.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw sits outside the labelled block, so a binding is returned only when no view was
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

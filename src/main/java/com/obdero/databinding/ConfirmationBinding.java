/*
 * Wraps the view tree of R.layout.confirmation and keeps direct references to its two buttons, two
 * images, radio group, four radio buttons and five text views, so callers do not search the tree
 * again. Both inflate methods build the tree and hand its root to bind. bind resolves each child
 * id in a fixed order and calls the private constructor only after all fourteen lookups succeed,
 * so a binding never holds a null view. If any child is absent, bind throws before an object
 * exists. getRoot returns the NestedScrollView at the top of the tree, and that is the view a
 * caller shows.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ConfirmationBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type narrows ViewBinding's View to
   * NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imgRecharge;

  @NonNull
  public final ImageView oprimage;

  @NonNull
  public final RadioGroup rdGroupWallet;

  @NonNull
  public final RadioButton rdOnlineTopup;

  @NonNull
  public final RadioButton rdQr;

  @NonNull
  public final RadioButton rdUpiIntent;

  @NonNull
  public final RadioButton rdWallet;

  @NonNull
  public final TextView textMobieno;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvMobileno;

  @NonNull
  public final TextView tvOprname;

  @NonNull
  public final TextView txtamount;

  /**
   * bind is the only caller, and it passes views it has already checked, so every field is set
   * exactly once and never null.
   */
  private ConfirmationBinding(@NonNull NestedScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ImageView imgRecharge, @NonNull ImageView oprimage,
      @NonNull RadioGroup rdGroupWallet, @NonNull RadioButton rdOnlineTopup,
      @NonNull RadioButton rdQr, @NonNull RadioButton rdUpiIntent,
      @NonNull RadioButton rdWallet, @NonNull TextView textMobieno, @NonNull TextView tvAmount,
      @NonNull TextView tvMobileno, @NonNull TextView tvOprname, @NonNull TextView txtamount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.imgRecharge = imgRecharge;
    this.oprimage = oprimage;
    this.rdGroupWallet = rdGroupWallet;
    this.rdOnlineTopup = rdOnlineTopup;
    this.rdQr = rdQr;
    this.rdUpiIntent = rdUpiIntent;
    this.rdWallet = rdWallet;
    this.textMobieno = textMobieno;
    this.tvAmount = tvAmount;
    this.tvMobileno = tvMobileno;
    this.tvOprname = tvOprname;
    this.txtamount = txtamount;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so a given parent only supplies layout params, and the add happens
    // below under the caller's flag. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in field order and stop at the first absent view, so if both btn_cancel and
    // btn_ok are missing, only btn_cancel is reported.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches below the root; a view under this id that is not a Button fails
      // the typed assignment with ClassCastException instead of being reported as missing.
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

      id = R.id.oprimage;
      ImageView oprimage = ViewBindings.findChildViewById(rootView, id);
      if (oprimage == null) {
        break missingId;
      }

      id = R.id.rd_group_wallet;
      RadioGroup rdGroupWallet = ViewBindings.findChildViewById(rootView, id);
      if (rdGroupWallet == null) {
        break missingId;
      }

      id = R.id.rd_online_topup;
      RadioButton rdOnlineTopup = ViewBindings.findChildViewById(rootView, id);
      if (rdOnlineTopup == null) {
        break missingId;
      }

      id = R.id.rd_qr;
      RadioButton rdQr = ViewBindings.findChildViewById(rootView, id);
      if (rdQr == null) {
        break missingId;
      }

      id = R.id.rd_upi_intent;
      RadioButton rdUpiIntent = ViewBindings.findChildViewById(rootView, id);
      if (rdUpiIntent == null) {
        break missingId;
      }

      id = R.id.rd_wallet;
      RadioButton rdWallet = ViewBindings.findChildViewById(rootView, id);
      if (rdWallet == null) {
        break missingId;
      }

      id = R.id.text_mobieno;
      TextView textMobieno = ViewBindings.findChildViewById(rootView, id);
      if (textMobieno == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_mobileno;
      TextView tvMobileno = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileno == null) {
        break missingId;
      }

      id = R.id.tv_oprname;
      TextView tvOprname = ViewBindings.findChildViewById(rootView, id);
      if (tvOprname == null) {
        break missingId;
      }

      id = R.id.txtamount;
      TextView txtamount = ViewBindings.findChildViewById(rootView, id);
      if (txtamount == null) {
        break missingId;
      }

      // The root itself is cast here, so a layout whose top view is not a NestedScrollView throws
      // ClassCastException even after every child was found.
      return new ConfirmationBinding((NestedScrollView) rootView, btnCancel, btnOk, imgRecharge,
          oprimage, rdGroupWallet, rdOnlineTopup, rdQr, rdUpiIntent, rdWallet, textMobieno,
          tvAmount, tvMobileno, tvOprname, txtamount);
    }
    // Reached only through a break, with id still naming the failed lookup; a missing txtamount,
    // for example, gives a message ending in ":id/txtamount" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

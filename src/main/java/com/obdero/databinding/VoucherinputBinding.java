/*
 * Binds the voucherinput layout to eight typed views under a LinearLayout root: six text views,
 * one image and a table. The inflate overloads build the tree and pass its root to bind. Bind
 * resolves each child by id in a fixed order before the private constructor runs, so no instance
 * exists with a null view, and the first absent view ends bind with a NullPointerException naming
 * it.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class VoucherinputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView cancelVoucher;

  /**
   * Has the same id name as the field in TrnCustRowBinding, but each binding searches only within
   * its own rootView, so the two never resolve to each other's view.
   */
  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView firmname;

  @NonNull
  public final TextView refNo;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView vdate;

  @NonNull
  public final TextView voucherNo;

  /**
   * Private, so instances come only from bind after every view has been found; arguments are
   * stored as given.
   */
  private VoucherinputBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull ImageView cancelVoucher, @NonNull TableLayout cardTable2,
      @NonNull TextView firmname, @NonNull TextView refNo, @NonNull TextView remarks,
      @NonNull TextView vdate, @NonNull TextView voucherNo) {
    this.rootView = rootView;
    this.amount = amount;
    this.cancelVoucher = cancelVoucher;
    this.cardTable2 = cardTable2;
    this.firmname = firmname;
    this.refNo = refNo;
    this.remarks = remarks;
    this.vdate = vdate;
    this.voucherNo = voucherNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same LinearLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static VoucherinputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; passing parent only supplies layout params, and
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.voucherinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherinputBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // If cancel_voucher is missing, amount has already been found, id is left as
    // R.id.cancel_voucher, and the message names cancel_voucher; cardTable2 and later views are
    // not looked up.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cancel_voucher;
      ImageView cancelVoucher = ViewBindings.findChildViewById(rootView, id);
      if (cancelVoucher == null) {
        break missingId;
      }

      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.firmname;
      TextView firmname = ViewBindings.findChildViewById(rootView, id);
      if (firmname == null) {
        break missingId;
      }

      id = R.id.refNo;
      TextView refNo = ViewBindings.findChildViewById(rootView, id);
      if (refNo == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.vdate;
      TextView vdate = ViewBindings.findChildViewById(rootView, id);
      if (vdate == null) {
        break missingId;
      }

      id = R.id.voucherNo;
      TextView voucherNo = ViewBindings.findChildViewById(rootView, id);
      if (voucherNo == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new VoucherinputBinding((LinearLayout) rootView, amount, cancelVoucher, cardTable2,
          firmname, refNo, remarks, vdate, voucherNo);
    }
    // Reports the missing view by resource name, e.g. "com.obdero:id/voucherNo", rather
    // than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_voucherentry layout: a ScrollView root holding fourteen child views,
 * including an AutoCompleteTextView, three EditText fields, a Button, a LinearLayout and eight
 * TextView fields. A caller gets an instance from either inflate overload, both of which end in
 * bind, or by calling bind on a root it already has. bind looks up each child by id, in the order
 * of the constructor's parameters, and stops at the first one that is absent. The id of that view
 * is turned into a resource name and thrown in a NullPointerException. Every field is final and
 * set only in the private constructor, so a binding always refers to the views found when it was
 * built.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityVoucherentryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView1;

  @NonNull
  public final EditText refno;

  @NonNull
  public final TextView removeVoucher;

  @NonNull
  public final TextView setVoucherdate;

  @NonNull
  public final TextView topupBal1;

  @NonNull
  public final LinearLayout topupLayout2;

  @NonNull
  public final TextView topupMcode;

  @NonNull
  public final TextView topupMob;

  @NonNull
  public final TextView topupName;

  @NonNull
  public final TextView topupOutstanding;

  @NonNull
  public final TextView txtBal;

  @NonNull
  public final EditText voucherAmount;

  @NonNull
  public final Button voucherButton;

  @NonNull
  public final EditText voucherRemarks;

  /**
   * Private, and called only from bind once all fourteen lookups have succeeded, so none of the
   * NonNull fields can hold null.
   */
  private ActivityVoucherentryBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView1, @NonNull EditText refno,
      @NonNull TextView removeVoucher, @NonNull TextView setVoucherdate,
      @NonNull TextView topupBal1, @NonNull LinearLayout topupLayout2,
      @NonNull TextView topupMcode, @NonNull TextView topupMob, @NonNull TextView topupName,
      @NonNull TextView topupOutstanding, @NonNull TextView txtBal,
      @NonNull EditText voucherAmount, @NonNull Button voucherButton,
      @NonNull EditText voucherRemarks) {
    this.rootView = rootView;
    this.autoCompleteTextView1 = autoCompleteTextView1;
    this.refno = refno;
    this.removeVoucher = removeVoucher;
    this.setVoucherdate = setVoucherdate;
    this.topupBal1 = topupBal1;
    this.topupLayout2 = topupLayout2;
    this.topupMcode = topupMcode;
    this.topupMob = topupMob;
    this.topupName = topupName;
    this.topupOutstanding = topupOutstanding;
    this.txtBal = txtBal;
    this.voucherAmount = voucherAmount;
    this.voucherButton = voucherButton;
    this.voucherRemarks = voucherRemarks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherentryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument to inflate is always false. Attachment happens only through addView, so
    // root is the layout's own root either way. A true attachToParent needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_voucherentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works on the root just inflated, so its view types match this layout unless the layout
    // and the fields disagree.
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherentryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookup order follows the fields. If several views are missing, only the first in this
      // order is named in the error.
      id = R.id.autoCompleteTextView1;
      // The found view is cast to AutoCompleteTextView on assignment, so a view of another type
      // with this id throws ClassCastException.
      AutoCompleteTextView autoCompleteTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextView1 == null) {
        break missingId;
      }

      id = R.id.refno;
      EditText refno = ViewBindings.findChildViewById(rootView, id);
      if (refno == null) {
        break missingId;
      }

      id = R.id.removeVoucher;
      TextView removeVoucher = ViewBindings.findChildViewById(rootView, id);
      if (removeVoucher == null) {
        break missingId;
      }

      id = R.id.setVoucherdate;
      TextView setVoucherdate = ViewBindings.findChildViewById(rootView, id);
      if (setVoucherdate == null) {
        break missingId;
      }

      id = R.id.topup_bal1;
      TextView topupBal1 = ViewBindings.findChildViewById(rootView, id);
      if (topupBal1 == null) {
        break missingId;
      }

      id = R.id.topup_layout2;
      // topup_layout2 is the only child held as a LinearLayout, and the layout must declare it as
      // one.
      LinearLayout topupLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (topupLayout2 == null) {
        break missingId;
      }

      id = R.id.topup_mcode;
      TextView topupMcode = ViewBindings.findChildViewById(rootView, id);
      if (topupMcode == null) {
        break missingId;
      }

      id = R.id.topup_mob;
      TextView topupMob = ViewBindings.findChildViewById(rootView, id);
      if (topupMob == null) {
        break missingId;
      }

      id = R.id.topup_name;
      TextView topupName = ViewBindings.findChildViewById(rootView, id);
      if (topupName == null) {
        break missingId;
      }

      id = R.id.topup_outstanding;
      TextView topupOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (topupOutstanding == null) {
        break missingId;
      }

      id = R.id.txt_bal;
      TextView txtBal = ViewBindings.findChildViewById(rootView, id);
      if (txtBal == null) {
        break missingId;
      }

      id = R.id.voucher_amount;
      EditText voucherAmount = ViewBindings.findChildViewById(rootView, id);
      if (voucherAmount == null) {
        break missingId;
      }

      id = R.id.voucher_button;
      // voucher_button is the only Button looked up here, and a null result stops the search just
      // as for any other view.
      Button voucherButton = ViewBindings.findChildViewById(rootView, id);
      if (voucherButton == null) {
        break missingId;
      }

      id = R.id.voucher_remarks;
      EditText voucherRemarks = ViewBindings.findChildViewById(rootView, id);
      if (voucherRemarks == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView; any other root throws ClassCastException
      // after all lookups succeed.
      return new ActivityVoucherentryBinding((ScrollView) rootView, autoCompleteTextView1, refno,
          removeVoucher, setVoucherdate, topupBal1, topupLayout2, topupMcode, topupMob, topupName,
          topupOutstanding, txtBal, voucherAmount, voucherButton, voucherRemarks);
    }
    // For example, if every lookup up to topup_mob succeeds and topup_name fails, id holds
    // R.id.topup_name and the message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

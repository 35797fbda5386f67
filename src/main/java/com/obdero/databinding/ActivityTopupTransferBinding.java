/*
 * Gives typed access to the views of the top-up transfer layout: input fields, a checkbox, a
 * button, a LinearLayout and several text views, all under a ScrollView root. Either inflate
 * overload inflates activity_topup_transfer detached, attaches it by hand when asked, and passes
 * the root to bind. bind resolves fourteen ids in a fixed order and builds the instance only when
 * all of them are present. Every field is public and final, so the set of views is fixed for the
 * life of the object.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityTopupTransferBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object that was passed to bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView1;

  @NonNull
  public final EditText edtRemarks;

  /**
   * The lookup below is generic and is assigned to this type with no check of its own. If the
   * generate_voucher entry is not an AppCompatCheckBox or a subclass, the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox generateVoucher;

  @NonNull
  public final EditText smspin;

  @NonNull
  public final EditText topupAmnt;

  @NonNull
  public final TextView topupBal1;

  @NonNull
  public final Button topupButton;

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
  public final TextView tvRefresh;

  @NonNull
  public final TextView txtBal;

  /**
   * Takes every view already resolved by bind. Nothing here checks for null, so the non-null
   * guarantee comes entirely from bind's checks.
   */
  private ActivityTopupTransferBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView1, @NonNull EditText edtRemarks,
      @NonNull AppCompatCheckBox generateVoucher, @NonNull EditText smspin,
      @NonNull EditText topupAmnt, @NonNull TextView topupBal1, @NonNull Button topupButton,
      @NonNull LinearLayout topupLayout2, @NonNull TextView topupMcode, @NonNull TextView topupMob,
      @NonNull TextView topupName, @NonNull TextView topupOutstanding, @NonNull TextView tvRefresh,
      @NonNull TextView txtBal) {
    this.rootView = rootView;
    this.autoCompleteTextView1 = autoCompleteTextView1;
    this.edtRemarks = edtRemarks;
    this.generateVoucher = generateVoucher;
    this.smspin = smspin;
    this.topupAmnt = topupAmnt;
    this.topupBal1 = topupBal1;
    this.topupButton = topupButton;
    this.topupLayout2 = topupLayout2;
    this.topupMcode = topupMcode;
    this.topupMob = topupMob;
    this.topupName = topupName;
    this.topupOutstanding = topupOutstanding;
    this.tvRefresh = tvRefresh;
    this.txtBal = txtBal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopupTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach. The root then has no layout params from a
    // container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopupTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so the inflater returns the ScrollView itself. With
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_topup_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopupTransferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Failed lookups leave the block through break and success leaves by return, so the lines
    // after the block are the failure path only.
    missingId: {
      // id is overwritten before each lookup. For example, if topup_amnt is the first absent view,
      // the four lookups before it succeeded, id equals R.id.topup_amnt at the break, and the
      // remaining nine ids are never tried.
      id = R.id.autoCompleteTextView1;
      AutoCompleteTextView autoCompleteTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextView1 == null) {
        break missingId;
      }

      id = R.id.edt_remarks;
      EditText edtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarks == null) {
        break missingId;
      }

      id = R.id.generate_voucher;
      AppCompatCheckBox generateVoucher = ViewBindings.findChildViewById(rootView, id);
      if (generateVoucher == null) {
        break missingId;
      }

      id = R.id.smspin;
      EditText smspin = ViewBindings.findChildViewById(rootView, id);
      if (smspin == null) {
        break missingId;
      }

      id = R.id.topup_amnt;
      EditText topupAmnt = ViewBindings.findChildViewById(rootView, id);
      if (topupAmnt == null) {
        break missingId;
      }

      id = R.id.topup_bal1;
      TextView topupBal1 = ViewBindings.findChildViewById(rootView, id);
      if (topupBal1 == null) {
        break missingId;
      }

      id = R.id.topup_button;
      Button topupButton = ViewBindings.findChildViewById(rootView, id);
      if (topupButton == null) {
        break missingId;
      }

      id = R.id.topup_layout2;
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

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.txt_bal;
      TextView txtBal = ViewBindings.findChildViewById(rootView, id);
      if (txtBal == null) {
        break missingId;
      }

      // All fourteen lookups have succeeded by this point. The ScrollView cast is the last check
      // that can still fail.
      return new ActivityTopupTransferBinding((ScrollView) rootView, autoCompleteTextView1,
          edtRemarks, generateVoucher, smspin, topupAmnt, topupBal1, topupButton, topupLayout2,
          topupMcode, topupMob, topupName, topupOutstanding, tvRefresh, txtBal);
    }
    // Converts the saved id into its resource name for the message, so the report names the view
    // rather than giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

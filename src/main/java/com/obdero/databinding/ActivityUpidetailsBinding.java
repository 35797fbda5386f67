/*
 * Binds the activity_upidetails layout: a LinearLayout root with four EditText fields, a button,
 * an image and four TextView fields. inflate creates the views and bind collects them by id into
 * final fields. bind returns an instance only when all ten are present, and otherwise throws a
 * NullPointerException naming the first id it could not find. Each field's type must match the
 * view the layout declares under that id.
 */
package com.obdero.databinding;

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

import com.obdero.R;

public final class ActivityUpidetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amountEdt;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final TextView btnVerify;

  @NonNull
  public final ImageView imgVerify;

  @NonNull
  public final EditText mobnoEdt;

  @NonNull
  public final EditText tpinEdt;

  @NonNull
  public final TextView txtCharge;

  @NonNull
  public final TextView txtCurrentbal;

  @NonNull
  public final TextView txtUpiid;

  @NonNull
  public final EditText txtUpiname;

  /**
   * Only bind calls this, after it has checked all ten views for null.
   */
  private ActivityUpidetailsBinding(@NonNull LinearLayout rootView, @NonNull EditText amountEdt,
      @NonNull Button btnPay, @NonNull TextView btnVerify, @NonNull ImageView imgVerify,
      @NonNull EditText mobnoEdt, @NonNull EditText tpinEdt, @NonNull TextView txtCharge,
      @NonNull TextView txtCurrentbal, @NonNull TextView txtUpiid, @NonNull EditText txtUpiname) {
    this.rootView = rootView;
    this.amountEdt = amountEdt;
    this.btnPay = btnPay;
    this.btnVerify = btnVerify;
    this.imgVerify = imgVerify;
    this.mobnoEdt = mobnoEdt;
    this.tpinEdt = tpinEdt;
    this.txtCharge = txtCharge;
    this.txtCurrentbal = txtCurrentbal;
    this.txtUpiid = txtUpiid;
    this.txtUpiname = txtUpiname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpidetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpidetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps root as the layout's root whether or not it is
    // attached. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_upidetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpidetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup assigns its result to the declared field type, so an id present under a
      // different view type throws ClassCastException instead of being reported as missing.
      id = R.id.amount_edt;
      EditText amountEdt = ViewBindings.findChildViewById(rootView, id);
      if (amountEdt == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      // Held as a TextView, so only TextView behaviour is reachable through this field.
      TextView btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.img_verify;
      ImageView imgVerify = ViewBindings.findChildViewById(rootView, id);
      if (imgVerify == null) {
        break missingId;
      }

      id = R.id.mobno_edt;
      EditText mobnoEdt = ViewBindings.findChildViewById(rootView, id);
      if (mobnoEdt == null) {
        break missingId;
      }

      id = R.id.tpin_edt;
      EditText tpinEdt = ViewBindings.findChildViewById(rootView, id);
      if (tpinEdt == null) {
        break missingId;
      }

      id = R.id.txt_charge;
      TextView txtCharge = ViewBindings.findChildViewById(rootView, id);
      if (txtCharge == null) {
        break missingId;
      }

      id = R.id.txt_currentbal;
      TextView txtCurrentbal = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentbal == null) {
        break missingId;
      }

      id = R.id.txt_upiid;
      TextView txtUpiid = ViewBindings.findChildViewById(rootView, id);
      if (txtUpiid == null) {
        break missingId;
      }

      id = R.id.txt_upiname;
      // txt_upiname is read as an EditText even though the neighbouring txt_ fields are TextViews,
      // so the layout must declare it as an EditText or a subclass of it.
      EditText txtUpiname = ViewBindings.findChildViewById(rootView, id);
      if (txtUpiname == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root of activity_upidetails, or this cast throws
      // ClassCastException.
      return new ActivityUpidetailsBinding((LinearLayout) rootView, amountEdt, btnPay, btnVerify,
          imgVerify, mobnoEdt, tpinEdt, txtCharge, txtCurrentbal, txtUpiid, txtUpiname);
    }
    // Reached only by a break, with id left at the failing lookup. For example, a missing tpin_edt
    // after five successful lookups reports R.id.tpin_edt by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

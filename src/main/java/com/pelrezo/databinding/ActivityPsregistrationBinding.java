/*
 * Binds the views of the activity_psregistration layout, rooted in a ScrollView, to typed fields.
 * inflate creates the view tree and passes its root to bind. bind resolves thirteen required ids
 * in a fixed order, then casts the root and builds the binding. The first absent id ends the
 * process with a NullPointerException naming it, so no partly filled binding is ever returned.
 */
package com.pelrezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrezo.R;

public final class ActivityPsregistrationBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the root that bind casts to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView FromToDate;

  @NonNull
  public final EditText SenderAddr1;

  @NonNull
  public final EditText SenderAddr2;

  @NonNull
  public final EditText SenderAddr3;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText city;

  @NonNull
  public final EditText editOtp;

  @NonNull
  public final EditText fname;

  @NonNull
  public final EditText lname;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final EditText pincode;

  /**
   * The only Spinner here; bind finds it under the id sState, which matches the field name.
   */
  @NonNull
  public final Spinner sState;

  @NonNull
  public final TextView txtState;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityPsregistrationBinding(@NonNull ScrollView rootView, @NonNull TextView FromToDate,
      @NonNull EditText SenderAddr1, @NonNull EditText SenderAddr2, @NonNull EditText SenderAddr3,
      @NonNull Button btnRegister, @NonNull EditText city, @NonNull EditText editOtp,
      @NonNull EditText fname, @NonNull EditText lname, @NonNull EditText mobile,
      @NonNull EditText pincode, @NonNull Spinner sState, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.FromToDate = FromToDate;
    this.SenderAddr1 = SenderAddr1;
    this.SenderAddr2 = SenderAddr2;
    this.SenderAddr3 = SenderAddr3;
    this.btnRegister = btnRegister;
    this.city = city;
    this.editOtp = editOtp;
    this.fname = fname;
    this.lname = lname;
    this.mobile = mobile;
    this.pincode = pincode;
    this.sState = sState;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so nothing is attached and no parent layout params apply.
   */
  @NonNull
  public static ActivityPsregistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityPsregistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching, so the inflater returns the layout root; the
    // parent is then added to by hand.
    View root = inflater.inflate(R.layout.activity_psregistration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order below: FromToDate first, txtState last. If both city and pincode are
   * absent, only city is reported, because the block is left at the first failure and id still
   * holds city's id.
   */
  @NonNull
  public static ActivityPsregistrationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.FromToDate;
      TextView FromToDate = ViewBindings.findChildViewById(rootView, id);
      if (FromToDate == null) {
        break missingId;
      }

      id = R.id.SenderAddr1;
      EditText SenderAddr1 = ViewBindings.findChildViewById(rootView, id);
      if (SenderAddr1 == null) {
        break missingId;
      }

      id = R.id.SenderAddr2;
      EditText SenderAddr2 = ViewBindings.findChildViewById(rootView, id);
      if (SenderAddr2 == null) {
        break missingId;
      }

      id = R.id.SenderAddr3;
      EditText SenderAddr3 = ViewBindings.findChildViewById(rootView, id);
      if (SenderAddr3 == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.editOtp;
      EditText editOtp = ViewBindings.findChildViewById(rootView, id);
      if (editOtp == null) {
        break missingId;
      }

      id = R.id.fname;
      EditText fname = ViewBindings.findChildViewById(rootView, id);
      if (fname == null) {
        break missingId;
      }

      id = R.id.lname;
      EditText lname = ViewBindings.findChildViewById(rootView, id);
      if (lname == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.pincode;
      EditText pincode = ViewBindings.findChildViewById(rootView, id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.sState;
      Spinner sState = ViewBindings.findChildViewById(rootView, id);
      if (sState == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      // The cast runs only after all thirteen lookups succeed; a root that is not a ScrollView
      // then fails with ClassCastException.
      return new ActivityPsregistrationBinding((ScrollView) rootView, FromToDate, SenderAddr1,
          SenderAddr2, SenderAddr3, btnRegister, city, editOtp, fname, lname, mobile, pincode,
          sState, txtState);
    }
    // Maps the int id left by the break to a name of the form package:id/entry for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

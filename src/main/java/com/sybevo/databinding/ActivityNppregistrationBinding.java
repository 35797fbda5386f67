/*
 * Holds typed references to the views of the activity_nppregistration layout: a ScrollView root
 * with eight text inputs, a state Spinner with its label, and a register button. Callers either
 * inflate the layout, which then calls bind, or bind a tree they already have. bind checks the
 * eleven required children in declaration order and constructs the object only when all are
 * present. At the first missing one it throws a NullPointerException carrying that view's resource
 * name. After construction the fields are final and do not change.
 */
package com.sybevo.databinding;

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

import com.sybevo.R;

public final class ActivityNppregistrationBinding implements ViewBinding {
  /**
   * getRoot returns this same ScrollView, so callers setting the content view should pass getRoot
   * rather than any child.
   */
  @NonNull
  private final ScrollView rootView;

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
  public final EditText fname;

  @NonNull
  public final EditText lname;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final EditText pincode;

  /**
   * sState is the only Spinner here; every other input is an EditText, so its value is read
   * through selection, not text.
   */
  @NonNull
  public final Spinner sState;

  @NonNull
  public final TextView txtState;

  private ActivityNppregistrationBinding(@NonNull ScrollView rootView,
      @NonNull EditText SenderAddr1, @NonNull EditText SenderAddr2, @NonNull EditText SenderAddr3,
      @NonNull Button btnRegister, @NonNull EditText city, @NonNull EditText fname,
      @NonNull EditText lname, @NonNull EditText mobile, @NonNull EditText pincode,
      @NonNull Spinner sState, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.SenderAddr1 = SenderAddr1;
    this.SenderAddr2 = SenderAddr2;
    this.SenderAddr3 = SenderAddr3;
    this.btnRegister = btnRegister;
    this.city = city;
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

  @NonNull
  public static ActivityNppregistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNppregistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand lets the parent shape the layout params while still
    // giving bind the layout root, which it casts to ScrollView.
    View root = inflater.inflate(R.layout.activity_nppregistration, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNppregistrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is recorded before the lookup so that a break leaves id pointing at the view that
      // was not found; with SenderAddr1 and SenderAddr2 present but SenderAddr3 absent, the third
      // block breaks with id equal to R.id.SenderAddr3.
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

      // Reached only after all eleven lookups returned views; a root that is not a ScrollView
      // throws ClassCastException here.
      return new ActivityNppregistrationBinding((ScrollView) rootView, SenderAddr1, SenderAddr2,
          SenderAddr3, btnRegister, city, fname, lname, mobile, pincode, sState, txtState);
    }
    // The exception is a NullPointerException, so callers that catch it cannot tell it apart from
    // other null errors except by its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_forgetpwd layout, exposing its email, mobile number and SMS pin fields and
 * its button under a LinearLayout root. inflate produces the view tree, and bind resolves the four
 * children in order. If any of them is absent, bind throws instead of building the binding.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityForgetpwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnForgot;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText mobileno;

  @NonNull
  public final EditText smspin;

  private ActivityForgetpwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnForgot,
      @NonNull EditText email, @NonNull EditText mobileno, @NonNull EditText smspin) {
    this.rootView = rootView;
    this.btnForgot = btnForgot;
    this.email = email;
    this.mobileno = mobileno;
    this.smspin = smspin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetpwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate(inflater, null, false): the root is neither given a parent nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetpwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgetpwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetpwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Each found view is kept in a local until all are found, so no binding is ever built with a
      // null field.
      id = R.id.btn_forgot;
      Button btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.mobileno;
      EditText mobileno = ViewBindings.findChildViewById(rootView, id);
      if (mobileno == null) {
        break missingId;
      }

      id = R.id.smspin;
      EditText smspin = ViewBindings.findChildViewById(rootView, id);
      if (smspin == null) {
        break missingId;
      }

      return new ActivityForgetpwdBinding((LinearLayout) rootView, btnForgot, email, mobileno,
          smspin);
    }
    // bind throws instead of returning null, so callers never receive a partly bound object; for
    // example, a layout lacking smspin fails with a message ending in smspin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

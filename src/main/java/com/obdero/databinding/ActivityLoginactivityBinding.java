/*
 * Binds activity_loginactivity, exposing two Buttons, an AppCompatCheckBox, two EditTexts and two
 * TextViews beneath a LinearLayout root as public final fields. inflate builds the view tree and
 * calls bind, which searches the seven ids in a fixed order and calls the private constructor only
 * when every one is found. A missing id ends in a NullPointerException whose message carries that
 * id's resource name, so callers never receive a partly filled instance.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityLoginactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final AppCompatCheckBox chkRem;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtUsername;

  @NonNull
  public final TextView footerLogin;

  @NonNull
  public final TextView forgotPassword;

  private ActivityLoginactivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnSignup, @NonNull AppCompatCheckBox chkRem, @NonNull EditText edtPassword,
      @NonNull EditText edtUsername, @NonNull TextView footerLogin,
      @NonNull TextView forgotPassword) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSignup = btnSignup;
    this.chkRem = chkRem;
    this.edtPassword = edtPassword;
    this.edtUsername = edtUsername;
    this.footerLogin = footerLogin;
    this.forgotPassword = forgotPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater create matching layout params;
    // the view is attached manually just after when asked.
    View root = inflater.inflate(R.layout.activity_loginactivity, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginactivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it holds the first id in this order that
    // was not found.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_signup;
      Button btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.chkRem;
      // The generic result is cast to AppCompatCheckBox on assignment; a plain view of another
      // class under this id throws ClassCastException instead of the missing-id error.
      AppCompatCheckBox chkRem = ViewBindings.findChildViewById(rootView, id);
      if (chkRem == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_username;
      EditText edtUsername = ViewBindings.findChildViewById(rootView, id);
      if (edtUsername == null) {
        break missingId;
      }

      id = R.id.footer_login;
      TextView footerLogin = ViewBindings.findChildViewById(rootView, id);
      if (footerLogin == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      // The root is cast without a check, so a root other than a LinearLayout throws
      // ClassCastException here.
      return new ActivityLoginactivityBinding((LinearLayout) rootView, btnLogin, btnSignup, chkRem,
          edtPassword, edtUsername, footerLogin, forgotPassword);
    }
    // Resolves the id left by the failed step to its resource name, e.g. a missing forgot_password
    // gives a message ending in id/forgot_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the change-password layout: four EditText fields and one Button, under a LinearLayout
 * root. Either inflate overload builds the tree from the layout resource and hands the root to
 * bind. bind can also wrap a tree inflated elsewhere. bind resolves the five views in a fixed
 * order and stops at the first one it cannot find.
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

/**
 * Binds R.layout.changepwd, a LinearLayout root.
 */
public final class ChangepwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText oldpwd;

  @NonNull
  public final EditText newpwd;

  @NonNull
  public final EditText pPin;

  @NonNull
  public final EditText txtRenewpwd;

  @NonNull
  public final Button btnPwd;

  private ChangepwdBinding(@NonNull LinearLayout rootView,
      @NonNull EditText oldpwd,
      @NonNull EditText newpwd,
      @NonNull EditText pPin,
      @NonNull EditText txtRenewpwd,
      @NonNull Button btnPwd) {
    this.rootView = rootView;
    this.oldpwd = oldpwd;
    this.newpwd = newpwd;
    this.pPin = pPin;
    this.txtRenewpwd = txtRenewpwd;
    this.btnPwd = btnPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangepwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent give layout params without attaching. The manual
    // addView means a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.changepwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangepwdBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order, so the exception always names the earliest absent
    // view. If txt_renewpwd and btn_pwd are both missing, only txt_renewpwd is reported.
    missingId: {
      id = R.id.oldpwd;
      EditText oldpwd = ViewBindings.findChildViewById(rootView, id);
      if (oldpwd == null) {
        break missingId;
      }

      id = R.id.newpwd;
      EditText newpwd = ViewBindings.findChildViewById(rootView, id);
      if (newpwd == null) {
        break missingId;
      }

      id = R.id.pPin;
      EditText pPin = ViewBindings.findChildViewById(rootView, id);
      if (pPin == null) {
        break missingId;
      }

      id = R.id.txt_renewpwd;
      EditText txtRenewpwd = ViewBindings.findChildViewById(rootView, id);
      if (txtRenewpwd == null) {
        break missingId;
      }

      id = R.id.btn_pwd;
      Button btnPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnPwd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new ChangepwdBinding((LinearLayout) rootView, oldpwd, newpwd, pPin, txtRenewpwd, btnPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

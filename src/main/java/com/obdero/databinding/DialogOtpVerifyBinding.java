/*
 * Gives typed access to the four views of the dialog_otp_verify layout. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up OTPTxt, btn_comsumbit, et_otp and
 * resendOTPTxt in that order, and builds the binding only if every lookup returns a view.
 * Otherwise it throws a NullPointerException naming the first missing id, so a returned binding
 * never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class DialogOtpVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OTPTxt;

  @NonNull
  public final Button btnComsumbit;

  @NonNull
  public final EditText etOtp;

  @NonNull
  public final TextView resendOTPTxt;

  /**
   * Private, so instances come only from bind, after all four lookups have returned views.
   */
  private DialogOtpVerifyBinding(@NonNull LinearLayout rootView, @NonNull TextView OTPTxt,
      @NonNull Button btnComsumbit, @NonNull EditText etOtp, @NonNull TextView resendOTPTxt) {
    this.rootView = rootView;
    this.OTPTxt = OTPTxt;
    this.btnComsumbit = btnComsumbit;
    this.etOtp = etOtp;
    this.resendOTPTxt = resendOTPTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtpVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtpVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching happens
    // separately below, so attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_otp_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtpVerifyBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.OTPTxt;
      TextView OTPTxt = ViewBindings.findChildViewById(rootView, id);
      if (OTPTxt == null) {
        break missingId;
      }

      id = R.id.btn_comsumbit;
      Button btnComsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnComsumbit == null) {
        break missingId;
      }

      id = R.id.et_otp;
      EditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.resendOTPTxt;
      TextView resendOTPTxt = ViewBindings.findChildViewById(rootView, id);
      if (resendOTPTxt == null) {
        break missingId;
      }

      return new DialogOtpVerifyBinding((LinearLayout) rootView, OTPTxt, btnComsumbit, etOtp,
          resendOTPTxt);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

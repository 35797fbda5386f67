/*
 * Binds the views of the ps_biometric_dialog layout, with a LinearLayout root, to three typed
 * fields. inflate builds the tree and passes its root to bind, which requires et_otp,
 * tv_kyc_submit and tv_resend_otp in that order and throws on the first one absent.
 */
package com.pelrezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrezo.R;

public final class PsBiometricDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout after all three lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etOtp;

  @NonNull
  public final TextView tvKycSubmit;

  @NonNull
  public final TextView tvResendOtp;

  private PsBiometricDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etOtp,
      @NonNull TextView tvKycSubmit, @NonNull TextView tvResendOtp) {
    this.rootView = rootView;
    this.etOtp = etOtp;
    this.tvKycSubmit = tvKycSubmit;
    this.tvResendOtp = tvResendOtp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsBiometricDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsBiometricDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.ps_biometric_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both tv_kyc_submit and tv_resend_otp are absent, only tv_kyc_submit is reported, since its
   * check runs first.
   */
  @NonNull
  public static PsBiometricDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.et_otp;
      EditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.tv_kyc_submit;
      TextView tvKycSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvKycSubmit == null) {
        break missingId;
      }

      id = R.id.tv_resend_otp;
      TextView tvResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (tvResendOtp == null) {
        break missingId;
      }

      // Built only once all three views are found; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new PsBiometricDialogBinding((LinearLayout) rootView, etOtp, tvKycSubmit,
          tvResendOtp);
    }
    // Maps the failing int id to a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

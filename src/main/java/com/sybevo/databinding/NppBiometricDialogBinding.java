/*
 * Turns the npp_biometric_dialog layout into one object with a typed field per required view.
 * Either inflate overload builds the view tree and passes its root to bind(). bind() looks up the
 * nine child views by id and stops at the first one absent. If all are found, bind() passes them
 * to the private constructor; the result then exposes the root through getRoot() and the children
 * as public final fields. A caller that already holds an inflated view may call bind() directly.
 */
package com.sybevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybevo.R;

public final class NppBiometricDialogBinding implements ViewBinding {
  /**
   * Set only by the constructor, from the very view handed to bind() after a cast, so getRoot()
   * returns that view rather than a new one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etOtp;

  @NonNull
  public final ImageView ivDoneFace;

  @NonNull
  public final ImageView ivDoneFinger;

  @NonNull
  public final LinearLayout llCaptureFace;

  @NonNull
  public final LinearLayout llCaptureFinger;

  @NonNull
  public final Spinner spFingerVerifierType;

  @NonNull
  public final Spinner spKycType;

  @NonNull
  public final TextView tvKycSubmit;

  @NonNull
  public final TextView tvResendOtp;

  /**
   * Does no checking of its own; bind() calls it only once every lookup has produced a non-null
   * view.
   */
  private NppBiometricDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etOtp,
      @NonNull ImageView ivDoneFace, @NonNull ImageView ivDoneFinger,
      @NonNull LinearLayout llCaptureFace, @NonNull LinearLayout llCaptureFinger,
      @NonNull Spinner spFingerVerifierType, @NonNull Spinner spKycType,
      @NonNull TextView tvKycSubmit, @NonNull TextView tvResendOtp) {
    this.rootView = rootView;
    this.etOtp = etOtp;
    this.ivDoneFace = ivDoneFace;
    this.ivDoneFinger = ivDoneFinger;
    this.llCaptureFace = llCaptureFace;
    this.llCaptureFinger = llCaptureFinger;
    this.spFingerVerifierType = spFingerVerifierType;
    this.spKycType = spKycType;
    this.tvKycSubmit = tvKycSubmit;
    this.tvResendOtp = tvResendOtp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NppBiometricDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root has no container to build layout params from, and it
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NppBiometricDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind() needs. Passing the parent still lets its layout params apply. If attachToParent is
    // true but the parent is null, addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.npp_biometric_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NppBiometricDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id always holds the lookup in progress, so after a break it names the first missing view in
    // this order. For example, if only tv_resend_otp is absent, the eight earlier lookups succeed
    // and the exception names R.id.tv_resend_otp.
    missingId: {
      id = R.id.et_otp;
      EditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.iv_done_face;
      ImageView ivDoneFace = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneFace == null) {
        break missingId;
      }

      id = R.id.iv_done_finger;
      ImageView ivDoneFinger = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneFinger == null) {
        break missingId;
      }

      id = R.id.ll_capture_face;
      LinearLayout llCaptureFace = ViewBindings.findChildViewById(rootView, id);
      if (llCaptureFace == null) {
        break missingId;
      }

      id = R.id.ll_capture_finger;
      LinearLayout llCaptureFinger = ViewBindings.findChildViewById(rootView, id);
      if (llCaptureFinger == null) {
        break missingId;
      }

      id = R.id.sp_finger_verifier_type;
      Spinner spFingerVerifierType = ViewBindings.findChildViewById(rootView, id);
      if (spFingerVerifierType == null) {
        break missingId;
      }

      id = R.id.sp_kyc_type;
      Spinner spKycType = ViewBindings.findChildViewById(rootView, id);
      if (spKycType == null) {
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

      // This cast throws a ClassCastException if the bound view is not a LinearLayout, even after
      // every child was found.
      return new NppBiometricDialogBinding((LinearLayout) rootView, etOtp, ivDoneFace, ivDoneFinger,
          llCaptureFace, llCaptureFinger, spFingerVerifierType, spKycType, tvKycSubmit,
          tvResendOtp);
    }
    // getResourceName gives the id in package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/tv_resend_otp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the npp_kyc_dialog_layout layout into one object holding its twelve required child views.
 * Unlike the other layouts here, its root is a RelativeLayout. The inflate overloads inflate the
 * layout and pass the root to bind(). bind() checks every id in a fixed order, throws on the first
 * missing view, and otherwise builds the binding through the private constructor. Callers then use
 * getRoot() for the RelativeLayout and the public final fields for the children.
 */
package com.sybevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybevo.R;

public final class NppKycDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final EditText edtAadhaarcardNo;

  /**
   * Typed TextView even though its name starts with edt; bind() looks it up as a TextView.
   */
  @NonNull
  public final TextView edtCusNo;

  @NonNull
  public final ImageView fingerkycIcon;

  /**
   * Uses the same ids (iv_done_face, iv_done_finger, ll_capture_face, ll_capture_finger) as the
   * biometric dialog binding. Each bind() searches only under its own root, so the two bindings do
   * not pick up each other's views.
   */
  @NonNull
  public final ImageView ivDoneFace;

  @NonNull
  public final ImageView ivDoneFinger;

  @NonNull
  public final Spinner kycStatus;

  @NonNull
  public final LinearLayout llCaptureFace;

  @NonNull
  public final LinearLayout llCaptureFinger;

  @NonNull
  public final Spinner nppServiceOption;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView tvTxtService;

  private NppKycDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container1, @NonNull EditText edtAadhaarcardNo,
      @NonNull TextView edtCusNo, @NonNull ImageView fingerkycIcon, @NonNull ImageView ivDoneFace,
      @NonNull ImageView ivDoneFinger, @NonNull Spinner kycStatus,
      @NonNull LinearLayout llCaptureFace, @NonNull LinearLayout llCaptureFinger,
      @NonNull Spinner nppServiceOption, @NonNull Button submitBtn,
      @NonNull TextView tvTxtService) {
    this.rootView = rootView;
    this.container1 = container1;
    this.edtAadhaarcardNo = edtAadhaarcardNo;
    this.edtCusNo = edtCusNo;
    this.fingerkycIcon = fingerkycIcon;
    this.ivDoneFace = ivDoneFace;
    this.ivDoneFinger = ivDoneFinger;
    this.kycStatus = kycStatus;
    this.llCaptureFace = llCaptureFace;
    this.llCaptureFinger = llCaptureFinger;
    this.nppServiceOption = nppServiceOption;
    this.submitBtn = submitBtn;
    this.tvTxtService = tvTxtService;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NppKycDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing supplies layout params to the root and the view is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NppKycDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the layout's RelativeLayout root, the view
    // bind() needs. The parent is still used for its layout params. The manual addView that
    // follows throws a NullPointerException if attachToParent is true while the parent is null.
    View root = inflater.inflate(R.layout.npp_kyc_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NppKycDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so when one returns null the break leaves id on that view. For
    // example, if kyc_status is missing, container1 through iv_done_finger are found first,
    // kyc_status stops the search, and the remaining five ids are never looked up.
    missingId: {
      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.edt_aadhaarcard_no;
      EditText edtAadhaarcardNo = ViewBindings.findChildViewById(rootView, id);
      if (edtAadhaarcardNo == null) {
        break missingId;
      }

      id = R.id.edt_cus_no;
      TextView edtCusNo = ViewBindings.findChildViewById(rootView, id);
      if (edtCusNo == null) {
        break missingId;
      }

      id = R.id.fingerkyc_icon;
      ImageView fingerkycIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerkycIcon == null) {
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

      id = R.id.kyc_status;
      Spinner kycStatus = ViewBindings.findChildViewById(rootView, id);
      if (kycStatus == null) {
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

      id = R.id.npp_serviceOption;
      Spinner nppServiceOption = ViewBindings.findChildViewById(rootView, id);
      if (nppServiceOption == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tv_txt_service;
      TextView tvTxtService = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtService == null) {
        break missingId;
      }

      // Runs only when no break fired. The cast throws a ClassCastException if the bound view is
      // not a RelativeLayout.
      return new NppKycDialogLayoutBinding((RelativeLayout) rootView, container1, edtAadhaarcardNo,
          edtCusNo, fingerkycIcon, ivDoneFace, ivDoneFinger, kycStatus, llCaptureFace,
          llCaptureFinger, nppServiceOption, submitBtn, tvTxtService);
    }
    // Resolves the failing id to its package:type/entry name, so the message reads "Missing
    // required view with ID: <package>:id/kyc_status" for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds eight child views of the ps_kyc_dialog_layout layout, whose root is a RelativeLayout, to
 * final public fields. inflate builds the tree and can add it to a parent. bind then resolves
 * every id before the private constructor runs. If a lookup fails, bind throws
 * NullPointerException with the resource name of the first missing view.
 */
package com.pelrezo.databinding;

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

import com.pelrezo.R;

/**
 * The fields are assigned once and never change, so they stay tied to the one tree passed to bind.
 */
public final class PsKycDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final EditText edtAadhaarcardNo;

  /**
   * Typed as TextView, unlike the EditText field above, so only TextView methods are available
   * through this field.
   */
  @NonNull
  public final TextView edtCusNo;

  @NonNull
  public final ImageView ivDoneFinger;

  @NonNull
  public final LinearLayout llCaptureFinger;

  @NonNull
  public final Spinner nppServiceOption;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView tvTxtService;

  /**
   * Private, so instances come only from bind and hold no null views.
   */
  private PsKycDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container1, @NonNull EditText edtAadhaarcardNo,
      @NonNull TextView edtCusNo, @NonNull ImageView ivDoneFinger,
      @NonNull LinearLayout llCaptureFinger, @NonNull Spinner nppServiceOption,
      @NonNull Button submitBtn, @NonNull TextView tvTxtService) {
    this.rootView = rootView;
    this.container1 = container1;
    this.edtAadhaarcardNo = edtAadhaarcardNo;
    this.edtCusNo = edtCusNo;
    this.ivDoneFinger = ivDoneFinger;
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
  public static PsKycDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached until the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsKycDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root, not the parent, is returned; attachment follows
    // through addView, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.ps_kyc_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsKycDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block, skips the constructor call and reaches the
    // throw below.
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

      // The checks run in a fixed order, so if both edt_cus_no and submitBtn are absent, only
      // edt_cus_no is reported.
      id = R.id.edt_cus_no;
      TextView edtCusNo = ViewBindings.findChildViewById(rootView, id);
      if (edtCusNo == null) {
        break missingId;
      }

      id = R.id.iv_done_finger;
      ImageView ivDoneFinger = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneFinger == null) {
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

      // The cast to RelativeLayout runs only after all eight views are found and throws
      // ClassCastException if the root has another type.
      return new PsKycDialogLayoutBinding((RelativeLayout) rootView, container1, edtAadhaarcardNo,
          edtCusNo, ivDoneFinger, llCaptureFinger, nppServiceOption, submitBtn, tvTxtService);
    }
    // id keeps the last value assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

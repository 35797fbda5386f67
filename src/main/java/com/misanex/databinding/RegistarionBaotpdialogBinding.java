/*
 * Binds the registarion_baotpdialog layout, a LinearLayout root holding nineteen required child
 * views. Among them are two spinners, six EditText fields otp1 to otp6 and two capture
 * LinearLayouts. inflate builds the view tree and hands its root to bind, which looks up each
 * child by ID. Only if all are found does bind return a binding whose public final fields point
 * straight at them. A missing child makes bind throw instead of returning a partial binding, so
 * code using the fields can rely on them being non-null.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

/**
 * Field names follow the layout IDs with underscores removed and the next letter upper-cased, for
 * example edt_aadhaarcard_no becomes edtAadhaarcardNo. OTPTxt and resendOTPTxt keep their IDs
 * unchanged.
 */
public final class RegistarionBaotpdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OTPTxt;

  @NonNull
  public final Button btnComsumbit;

  @NonNull
  public final EditText edtAadhaarcardNo;

  @NonNull
  public final TextView edtCusNo;

  @NonNull
  public final ImageView ivDoneFace;

  @NonNull
  public final ImageView ivDoneFinger;

  @NonNull
  public final Spinner kycStatus;

  @NonNull
  public final LinearLayout layoutBdotpkyc;

  @NonNull
  public final LinearLayout llCaptureFace;

  @NonNull
  public final LinearLayout llCaptureFinger;

  @NonNull
  public final Spinner nppServiceOption;

  @NonNull
  public final EditText otp1;

  @NonNull
  public final EditText otp2;

  @NonNull
  public final EditText otp3;

  @NonNull
  public final EditText otp4;

  @NonNull
  public final EditText otp5;

  @NonNull
  public final EditText otp6;

  @NonNull
  public final TextView resendOTPTxt;

  @NonNull
  public final TextView tvTxtService;

  /**
   * Stores the twenty references without checks; bind has already verified each one is non-null.
   * The argument order must match the field order, since nine of them share the types EditText or
   * TextView and a swap would still compile.
   */
  private RegistarionBaotpdialogBinding(@NonNull LinearLayout rootView, @NonNull TextView OTPTxt,
      @NonNull Button btnComsumbit, @NonNull EditText edtAadhaarcardNo, @NonNull TextView edtCusNo,
      @NonNull ImageView ivDoneFace, @NonNull ImageView ivDoneFinger, @NonNull Spinner kycStatus,
      @NonNull LinearLayout layoutBdotpkyc, @NonNull LinearLayout llCaptureFace,
      @NonNull LinearLayout llCaptureFinger, @NonNull Spinner nppServiceOption, @NonNull EditText otp1,
      @NonNull EditText otp2, @NonNull EditText otp3, @NonNull EditText otp4, @NonNull EditText otp5,
      @NonNull EditText otp6, @NonNull TextView resendOTPTxt, @NonNull TextView tvTxtService) {
    this.rootView = rootView;
    this.OTPTxt = OTPTxt;
    this.btnComsumbit = btnComsumbit;
    this.edtAadhaarcardNo = edtAadhaarcardNo;
    this.edtCusNo = edtCusNo;
    this.ivDoneFace = ivDoneFace;
    this.ivDoneFinger = ivDoneFinger;
    this.kycStatus = kycStatus;
    this.layoutBdotpkyc = layoutBdotpkyc;
    this.llCaptureFace = llCaptureFace;
    this.llCaptureFinger = llCaptureFinger;
    this.nppServiceOption = nppServiceOption;
    this.otp1 = otp1;
    this.otp2 = otp2;
    this.otp3 = otp3;
    this.otp4 = otp4;
    this.otp5 = otp5;
    this.otp6 = otp6;
    this.resendOTPTxt = resendOTPTxt;
    this.tvTxtService = tvTxtService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistarionBaotpdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistarionBaotpdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater. The parent only supplies layout
    // parameters for the root, and attaching happens in the step below.
    View root = inflater.inflate(R.layout.registarion_baotpdialog, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistarionBaotpdialogBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out of it with id still set to the ID that was not
    // found. Falling through to the end is impossible, because the block ends with a return.
    missingId: {
      // OTPTxt is checked first, so a layout lacking several views reports OTPTxt before any of
      // the others.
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

      id = R.id.layout_bdotpkyc;
      LinearLayout layoutBdotpkyc = ViewBindings.findChildViewById(rootView, id);
      if (layoutBdotpkyc == null) {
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

      // The six otp fields are looked up one by one in order. If, say, otp4 is missing, otp1 to
      // otp3 have already been found, id holds R.id.otp4, and otp5 and otp6 are never searched.
      id = R.id.otp1;
      EditText otp1 = ViewBindings.findChildViewById(rootView, id);
      if (otp1 == null) {
        break missingId;
      }

      id = R.id.otp2;
      EditText otp2 = ViewBindings.findChildViewById(rootView, id);
      if (otp2 == null) {
        break missingId;
      }

      id = R.id.otp3;
      EditText otp3 = ViewBindings.findChildViewById(rootView, id);
      if (otp3 == null) {
        break missingId;
      }

      id = R.id.otp4;
      EditText otp4 = ViewBindings.findChildViewById(rootView, id);
      if (otp4 == null) {
        break missingId;
      }

      id = R.id.otp5;
      EditText otp5 = ViewBindings.findChildViewById(rootView, id);
      if (otp5 == null) {
        break missingId;
      }

      id = R.id.otp6;
      EditText otp6 = ViewBindings.findChildViewById(rootView, id);
      if (otp6 == null) {
        break missingId;
      }

      id = R.id.resendOTPTxt;
      TextView resendOTPTxt = ViewBindings.findChildViewById(rootView, id);
      if (resendOTPTxt == null) {
        break missingId;
      }

      id = R.id.tv_txt_service;
      TextView tvTxtService = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtService == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeeded. The cast requires a LinearLayout root
      // and otherwise throws ClassCastException.
      return new RegistarionBaotpdialogBinding((LinearLayout) rootView, OTPTxt, btnComsumbit,
          edtAadhaarcardNo, edtCusNo, ivDoneFace, ivDoneFinger, kycStatus, layoutBdotpkyc,
          llCaptureFace, llCaptureFinger, nppServiceOption, otp1, otp2, otp3, otp4, otp5, otp6,
          resendOTPTxt, tvTxtService);
    }
    // Converts the stored numeric ID into its resource name, so the exception text names the
    // layout entry, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

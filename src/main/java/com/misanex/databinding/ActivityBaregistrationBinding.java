/*
 * Binds the twenty-one views of the activity_baregistration layout to typed final fields: a mix of
 * EditTexts, Spinners, TextViews, ImageViews, LinearLayouts and a Button. inflate builds the
 * layout and passes its root to bind. bind finds each view by id in a fixed order and either
 * constructs the binding or throws, naming the first id not found. Callers reach the views through
 * these fields and the ScrollView root through getRoot.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class ActivityBaregistrationBinding implements ViewBinding {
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
  public final EditText edtAadhaarcardNo;

  @NonNull
  public final TextView edtCusNo;

  @NonNull
  public final EditText fname;

  @NonNull
  public final ImageView ivDoneFace;

  @NonNull
  public final ImageView ivDoneFinger;

  @NonNull
  public final Spinner kycStatus;

  @NonNull
  public final LinearLayout layoutBdkyc;

  @NonNull
  public final LinearLayout llCaptureFace;

  @NonNull
  public final LinearLayout llCaptureFinger;

  @NonNull
  public final EditText lname;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final Spinner nppServiceOption;

  @NonNull
  public final EditText pincode;

  @NonNull
  public final Spinner sState;

  @NonNull
  public final TextView tvTxtService;

  @NonNull
  public final TextView txtState;

  /**
   * Private; bind calls it only after all twenty-one lookups succeed, so no field is ever null.
   */
  private ActivityBaregistrationBinding(@NonNull ScrollView rootView,
      @NonNull EditText SenderAddr1, @NonNull EditText SenderAddr2, @NonNull EditText SenderAddr3,
      @NonNull Button btnRegister, @NonNull EditText city, @NonNull EditText edtAadhaarcardNo,
      @NonNull TextView edtCusNo, @NonNull EditText fname, @NonNull ImageView ivDoneFace,
      @NonNull ImageView ivDoneFinger, @NonNull Spinner kycStatus,
      @NonNull LinearLayout layoutBdkyc, @NonNull LinearLayout llCaptureFace,
      @NonNull LinearLayout llCaptureFinger, @NonNull EditText lname, @NonNull EditText mobile,
      @NonNull Spinner nppServiceOption, @NonNull EditText pincode, @NonNull Spinner sState,
      @NonNull TextView tvTxtService, @NonNull TextView txtState) {
    this.rootView = rootView;
    this.SenderAddr1 = SenderAddr1;
    this.SenderAddr2 = SenderAddr2;
    this.SenderAddr3 = SenderAddr3;
    this.btnRegister = btnRegister;
    this.city = city;
    this.edtAadhaarcardNo = edtAadhaarcardNo;
    this.edtCusNo = edtCusNo;
    this.fname = fname;
    this.ivDoneFace = ivDoneFace;
    this.ivDoneFinger = ivDoneFinger;
    this.kycStatus = kycStatus;
    this.layoutBdkyc = layoutBdkyc;
    this.llCaptureFace = llCaptureFace;
    this.llCaptureFinger = llCaptureFinger;
    this.lname = lname;
    this.mobile = mobile;
    this.nppServiceOption = nppServiceOption;
    this.pincode = pincode;
    this.sState = sState;
    this.tvTxtService = tvTxtService;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaregistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have nothing to resolve against
    // and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaregistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; when attachToParent is true, the root is added below
    // instead.
    View root = inflater.inflate(R.layout.activity_baregistration, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaregistrationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups follow field order, so when several views are absent only the earliest is reported;
    // if both city and fname are missing, the message names city.
    missingId: {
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

      id = R.id.edt_aadhaarcard_no;
      // Each result is cast to the declared type at assignment, so an id that maps to a view of
      // another type, such as a TextView here, throws ClassCastException instead of breaking out.
      EditText edtAadhaarcardNo = ViewBindings.findChildViewById(rootView, id);
      if (edtAadhaarcardNo == null) {
        break missingId;
      }

      id = R.id.edt_cus_no;
      // edt_cus_no is looked up as a TextView, so unlike the EditText lookups around it, any
      // TextView subclass passes.
      TextView edtCusNo = ViewBindings.findChildViewById(rootView, id);
      if (edtCusNo == null) {
        break missingId;
      }

      id = R.id.fname;
      EditText fname = ViewBindings.findChildViewById(rootView, id);
      if (fname == null) {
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

      id = R.id.layout_bdkyc;
      LinearLayout layoutBdkyc = ViewBindings.findChildViewById(rootView, id);
      if (layoutBdkyc == null) {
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

      id = R.id.npp_serviceOption;
      // Views found earlier are dropped when a later lookup fails, since they live only inside
      // this block.
      Spinner nppServiceOption = ViewBindings.findChildViewById(rootView, id);
      if (nppServiceOption == null) {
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

      id = R.id.tv_txt_service;
      TextView tvTxtService = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtService == null) {
        break missingId;
      }

      // txtState is the last lookup, so it is reported only when all twenty earlier views exist.
      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      // Reached only after all twenty-one views are found; a root that is not a ScrollView fails
      // this cast.
      return new ActivityBaregistrationBinding((ScrollView) rootView, SenderAddr1, SenderAddr2,
          SenderAddr3, btnRegister, city, edtAadhaarcardNo, edtCusNo, fname, ivDoneFace,
          ivDoneFinger, kycStatus, layoutBdkyc, llCaptureFace, llCaptureFinger, lname, mobile,
          nppServiceOption, pincode, sState, tvTxtService, txtState);
    }
    // The message carries the full resource name, e.g. "com.misanex:id/fname".
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned; any absent view ends here with this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the 34 named child views of the dialog_upi_collect layout plus its
 * LinearLayout root. Either inflate overload builds the tree and passes the root to bind. bind
 * looks each child up by id in the same order as the fields are declared, stops at the first null
 * and throws a NullPointerException naming that id. Only when all 34 lookups return a view does
 * bind cast the root and call the private constructor, so every public field of a returned binding
 * is non-null. Buttons, text inputs, spinners, a list, two images, a ViewFlipper and two inner
 * containers are all reached through this one object.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class DialogUpiCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five buttons come first in bind's lookup order, so when several views are missing, a
   * missing button is the one reported.
   */
  @NonNull
  public final Button btnCapture;

  @NonNull
  public final Button btnGenerate;

  @NonNull
  public final Button btnGenerateNew;

  @NonNull
  public final Button btnQrSubmit;

  @NonNull
  public final Button btnSubmit;

  /**
   * The thirteen EditText fields share one type and are told apart only by the id each was looked
   * up with in bind.
   */
  @NonNull
  public final EditText etAadhaar;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etCity;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFirmName;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etOnboardMobile;

  @NonNull
  public final EditText etPanName;

  @NonNull
  public final EditText etPanNo;

  @NonNull
  public final EditText etPincode;

  /**
   * imgQrCode and ivClose are both ImageViews found by separate ids. Swapping them in the
   * constructor call would still compile but bind each to the other's view.
   */
  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final ImageView ivClose;

  /**
   * layoutDeviceSpinner and llTrnProgress are LinearLayouts found by id inside the tree, separate
   * from the LinearLayout root returned by getRoot.
   */
  @NonNull
  public final LinearLayout layoutDeviceSpinner;

  @NonNull
  public final LinearLayout llTrnProgress;

  /**
   * Handed out as found; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvReport;

  /**
   * The four Spinner fields are only located here; this class sets no items or listeners on them.
   */
  @NonNull
  public final Spinner sState;

  @NonNull
  public final Spinner spGender;

  @NonNull
  public final Spinner spinnerDevice;

  @NonNull
  public final Spinner spinnerKycType;

  /**
   * The six TextView fields use both tv and txt prefixes. bind checks them in declaration order,
   * tvAmount first and txtTimer last.
   */
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDOB;

  @NonNull
  public final TextView tvMobileNumber;

  @NonNull
  public final TextView tvVerifyTrans;

  @NonNull
  public final TextView txtState;

  @NonNull
  public final TextView txtTimer;

  /**
   * Looked up last, so a layout missing only this view still runs all 33 earlier lookups before
   * failing.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * All 35 arguments are positional, and many share a type, so the call at the end of bind must
   * keep exactly this order. Two same-typed neighbours swapped there would compile and bind the
   * wrong views.
   */
  private DialogUpiCollectBinding(@NonNull LinearLayout rootView, @NonNull Button btnCapture,
      @NonNull Button btnGenerate, @NonNull Button btnGenerateNew, @NonNull Button btnQrSubmit,
      @NonNull Button btnSubmit, @NonNull EditText etAadhaar, @NonNull EditText etAddress,
      @NonNull EditText etAmount, @NonNull EditText etCity, @NonNull EditText etEmail,
      @NonNull EditText etFirmName, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull EditText etMobile, @NonNull EditText etOnboardMobile, @NonNull EditText etPanName,
      @NonNull EditText etPanNo, @NonNull EditText etPincode, @NonNull ImageView imgQrCode,
      @NonNull ImageView ivClose, @NonNull LinearLayout layoutDeviceSpinner,
      @NonNull LinearLayout llTrnProgress, @NonNull RecyclerView rvReport, @NonNull Spinner sState,
      @NonNull Spinner spGender, @NonNull Spinner spinnerDevice, @NonNull Spinner spinnerKycType,
      @NonNull TextView tvAmount, @NonNull TextView tvDOB, @NonNull TextView tvMobileNumber,
      @NonNull TextView tvVerifyTrans, @NonNull TextView txtState, @NonNull TextView txtTimer,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnGenerate = btnGenerate;
    this.btnGenerateNew = btnGenerateNew;
    this.btnQrSubmit = btnQrSubmit;
    this.btnSubmit = btnSubmit;
    this.etAadhaar = etAadhaar;
    this.etAddress = etAddress;
    this.etAmount = etAmount;
    this.etCity = etCity;
    this.etEmail = etEmail;
    this.etFirmName = etFirmName;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etMobile = etMobile;
    this.etOnboardMobile = etOnboardMobile;
    this.etPanName = etPanName;
    this.etPanNo = etPanNo;
    this.etPincode = etPincode;
    this.imgQrCode = imgQrCode;
    this.ivClose = ivClose;
    this.layoutDeviceSpinner = layoutDeviceSpinner;
    this.llTrnProgress = llTrnProgress;
    this.rvReport = rvReport;
    this.sState = sState;
    this.spGender = spGender;
    this.spinnerDevice = spinnerDevice;
    this.spinnerKycType = spinnerKycType;
    this.tvAmount = tvAmount;
    this.tvDOB = tvDOB;
    this.tvMobileNumber = tvMobileNumber;
    this.tvVerifyTrans = tvVerifyTrans;
    this.txtState = txtState;
    this.txtTimer = txtTimer;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpiCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpiCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_upi_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpiCollectBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnCapture;
      Button btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btnGenerateNew;
      Button btnGenerateNew = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateNew == null) {
        break missingId;
      }

      id = R.id.btnQrSubmit;
      Button btnQrSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnQrSubmit == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // From here through etPincode each check differs only in its id. A new required view needs a
      // field, a constructor parameter and a check here, all in matching order.
      id = R.id.etAadhaar;
      EditText etAadhaar = ViewBindings.findChildViewById(rootView, id);
      if (etAadhaar == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etCity;
      EditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirmName;
      EditText etFirmName = ViewBindings.findChildViewById(rootView, id);
      if (etFirmName == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.etOnboardMobile;
      EditText etOnboardMobile = ViewBindings.findChildViewById(rootView, id);
      if (etOnboardMobile == null) {
        break missingId;
      }

      id = R.id.etPanName;
      EditText etPanName = ViewBindings.findChildViewById(rootView, id);
      if (etPanName == null) {
        break missingId;
      }

      id = R.id.etPanNo;
      EditText etPanNo = ViewBindings.findChildViewById(rootView, id);
      if (etPanNo == null) {
        break missingId;
      }

      id = R.id.etPincode;
      EditText etPincode = ViewBindings.findChildViewById(rootView, id);
      if (etPincode == null) {
        break missingId;
      }

      // Required like every other view here: bind has no optional lookups, so a layout without
      // imgQrCode cannot be bound at all.
      id = R.id.imgQrCode;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layoutDeviceSpinner;
      LinearLayout layoutDeviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceSpinner == null) {
        break missingId;
      }

      id = R.id.llTrnProgress;
      LinearLayout llTrnProgress = ViewBindings.findChildViewById(rootView, id);
      if (llTrnProgress == null) {
        break missingId;
      }

      id = R.id.rvReport;
      RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
      if (rvReport == null) {
        break missingId;
      }

      id = R.id.sState;
      Spinner sState = ViewBindings.findChildViewById(rootView, id);
      if (sState == null) {
        break missingId;
      }

      id = R.id.spGender;
      Spinner spGender = ViewBindings.findChildViewById(rootView, id);
      if (spGender == null) {
        break missingId;
      }

      id = R.id.spinnerDevice;
      Spinner spinnerDevice = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDevice == null) {
        break missingId;
      }

      id = R.id.spinnerKycType;
      Spinner spinnerKycType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerKycType == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDOB;
      TextView tvDOB = ViewBindings.findChildViewById(rootView, id);
      if (tvDOB == null) {
        break missingId;
      }

      id = R.id.tvMobileNumber;
      TextView tvMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileNumber == null) {
        break missingId;
      }

      id = R.id.tvVerifyTrans;
      TextView tvVerifyTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyTrans == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      id = R.id.txtTimer;
      TextView txtTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTimer == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Reached only after all 34 checks have passed. The cast comes after the lookups, so a root
      // that is not a LinearLayout throws ClassCastException instead of the missing-view error.
      return new DialogUpiCollectBinding((LinearLayout) rootView, btnCapture, btnGenerate,
          btnGenerateNew, btnQrSubmit, btnSubmit, etAadhaar, etAddress, etAmount, etCity, etEmail,
          etFirmName, etFirstName, etLastName, etMobile, etOnboardMobile, etPanName, etPanNo,
          etPincode, imgQrCode, ivClose, layoutDeviceSpinner, llTrnProgress, rvReport, sState,
          spGender, spinnerDevice, spinnerKycType, tvAmount, tvDOB, tvMobileNumber, tvVerifyTrans,
          txtState, txtTimer, viewFlipper);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // id as used in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the ps_aeps layout, whose root is a ScrollView, in one object with a typed
 * final field for each view with an id that it needs. inflate builds the tree from the resource
 * and passes it to bind. bind can also wrap a tree built elsewhere. bind looks up every child in a
 * fixed order and calls the private constructor only after all of them are found. If a lookup
 * fails, it throws with that view's resource name, so a half-filled binding cannot exist.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class PsAepsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button aepsaddmoneyBtn;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final Button btnGenerateOtp;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final EditText etOtp;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LinearLayout llCaptureView;

  @NonNull
  public final LinearLayout llOTPView;

  @NonNull
  public final LinearLayout llbank;

  @NonNull
  public final LinearLayout llcapturebutton;

  @NonNull
  public final EditText psetMobile;

  @NonNull
  public final EditText psetRemarks;

  @NonNull
  public final EditText psetUid;

  @NonNull
  public final EditText psetWalletamount;

  @NonNull
  public final Spinner psserviceOption;

  @NonNull
  public final Spinner spKycstatus;

  @NonNull
  public final Spinner spTrntype;

  @NonNull
  public final TableRow trbankdetails;

  @NonNull
  public final TextView tvKycTxt;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvcustcap;

  @NonNull
  public final TextView tvmemberonboard;

  @NonNull
  public final TextView txnaction;

  @NonNull
  public final TextView txnbank;

  @NonNull
  public final TextView txtUpdateLocation;

  /**
   * Private, so the only way in is bind, which passes each argument only after a non-null lookup;
   * the argument order here must match the call in bind.
   */
  private PsAepsBinding(@NonNull ScrollView rootView, @NonNull Button aepsaddmoneyBtn,
      @NonNull AutoCompleteTextView bankList, @NonNull Button btnGenerateOtp,
      @NonNull Button buttonConfirm, @NonNull TableLayout cardTable2, @NonNull EditText etOtp,
      @NonNull ImageView ivSuccess, @NonNull LinearLayout llCaptureView,
      @NonNull LinearLayout llOTPView, @NonNull LinearLayout llbank,
      @NonNull LinearLayout llcapturebutton, @NonNull EditText psetMobile,
      @NonNull EditText psetRemarks, @NonNull EditText psetUid, @NonNull EditText psetWalletamount,
      @NonNull Spinner psserviceOption, @NonNull Spinner spKycstatus, @NonNull Spinner spTrntype,
      @NonNull TableRow trbankdetails, @NonNull TextView tvKycTxt, @NonNull TextView tvResend,
      @NonNull TextView tvService, @NonNull TextView tvcustcap, @NonNull TextView tvmemberonboard,
      @NonNull TextView txnaction, @NonNull TextView txnbank, @NonNull TextView txtUpdateLocation) {
    this.rootView = rootView;
    this.aepsaddmoneyBtn = aepsaddmoneyBtn;
    this.bankList = bankList;
    this.btnGenerateOtp = btnGenerateOtp;
    this.buttonConfirm = buttonConfirm;
    this.cardTable2 = cardTable2;
    this.etOtp = etOtp;
    this.ivSuccess = ivSuccess;
    this.llCaptureView = llCaptureView;
    this.llOTPView = llOTPView;
    this.llbank = llbank;
    this.llcapturebutton = llcapturebutton;
    this.psetMobile = psetMobile;
    this.psetRemarks = psetRemarks;
    this.psetUid = psetUid;
    this.psetWalletamount = psetWalletamount;
    this.psserviceOption = psserviceOption;
    this.spKycstatus = spKycstatus;
    this.spTrntype = spTrntype;
    this.trbankdetails = trbankdetails;
    this.tvKycTxt = tvKycTxt;
    this.tvResend = tvResend;
    this.tvService = tvService;
    this.tvcustcap = tvcustcap;
    this.tvmemberonboard = tvmemberonboard;
    this.txnaction = txnaction;
    this.txnbank = txnbank;
    this.txtUpdateLocation = txtUpdateLocation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Satisfies ViewBinding with the narrower ScrollView type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static PsAepsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsAepsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the ScrollView root rather
    // than the parent, which is what bind must receive. The parent still supplies the root's
    // layout params. addView then attaches it by hand.
    View root = inflater.inflate(R.layout.ps_aeps, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent with true throws here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsAepsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported after the block.
    int id;
    // id is set before each search, so a null result breaks out with id still naming the failed
    // view. The checks run in the order written: if etOtp and ivSuccess were both absent, only
    // etOtp would be reported.
    missingId: {
      id = R.id.aepsaddmoney_btn;
      // findChildViewById searches the views below rootView and returns null when none has the id.
      // Its generic return is cast to the declared type on assignment.
      Button aepsaddmoneyBtn = ViewBindings.findChildViewById(rootView, id);
      if (aepsaddmoneyBtn == null) {
        break missingId;
      }

      id = R.id.bankList;
      // A view with this id that is not an AutoCompleteTextView makes the assignment throw
      // ClassCastException instead of the missing-view error.
      AutoCompleteTextView bankList = ViewBindings.findChildViewById(rootView, id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.btnGenerateOtp;
      Button btnGenerateOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateOtp == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.etOtp;
      EditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.llCaptureView;
      LinearLayout llCaptureView = ViewBindings.findChildViewById(rootView, id);
      if (llCaptureView == null) {
        break missingId;
      }

      id = R.id.llOTPView;
      LinearLayout llOTPView = ViewBindings.findChildViewById(rootView, id);
      if (llOTPView == null) {
        break missingId;
      }

      id = R.id.llbank;
      LinearLayout llbank = ViewBindings.findChildViewById(rootView, id);
      if (llbank == null) {
        break missingId;
      }

      id = R.id.llcapturebutton;
      LinearLayout llcapturebutton = ViewBindings.findChildViewById(rootView, id);
      if (llcapturebutton == null) {
        break missingId;
      }

      id = R.id.pset_mobile;
      EditText psetMobile = ViewBindings.findChildViewById(rootView, id);
      if (psetMobile == null) {
        break missingId;
      }

      id = R.id.pset_remarks;
      EditText psetRemarks = ViewBindings.findChildViewById(rootView, id);
      if (psetRemarks == null) {
        break missingId;
      }

      id = R.id.pset_uid;
      EditText psetUid = ViewBindings.findChildViewById(rootView, id);
      if (psetUid == null) {
        break missingId;
      }

      id = R.id.pset_walletamount;
      EditText psetWalletamount = ViewBindings.findChildViewById(rootView, id);
      if (psetWalletamount == null) {
        break missingId;
      }

      id = R.id.psserviceOption;
      // Three spinners are looked up in a row; their order here affects only which id is reported
      // when several are missing.
      Spinner psserviceOption = ViewBindings.findChildViewById(rootView, id);
      if (psserviceOption == null) {
        break missingId;
      }

      id = R.id.sp_kycstatus;
      Spinner spKycstatus = ViewBindings.findChildViewById(rootView, id);
      if (spKycstatus == null) {
        break missingId;
      }

      id = R.id.sp_trntype;
      Spinner spTrntype = ViewBindings.findChildViewById(rootView, id);
      if (spTrntype == null) {
        break missingId;
      }

      id = R.id.trbankdetails;
      TableRow trbankdetails = ViewBindings.findChildViewById(rootView, id);
      if (trbankdetails == null) {
        break missingId;
      }

      id = R.id.tv_kyc_txt;
      TextView tvKycTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvKycTxt == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tvcustcap;
      TextView tvcustcap = ViewBindings.findChildViewById(rootView, id);
      if (tvcustcap == null) {
        break missingId;
      }

      id = R.id.tvmemberonboard;
      TextView tvmemberonboard = ViewBindings.findChildViewById(rootView, id);
      if (tvmemberonboard == null) {
        break missingId;
      }

      id = R.id.txnaction;
      TextView txnaction = ViewBindings.findChildViewById(rootView, id);
      if (txnaction == null) {
        break missingId;
      }

      id = R.id.txnbank;
      TextView txnbank = ViewBindings.findChildViewById(rootView, id);
      if (txnbank == null) {
        break missingId;
      }

      id = R.id.txt_update_location;
      TextView txtUpdateLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateLocation == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root throws
      // ClassCastException here, after all lookups have passed.
      return new PsAepsBinding((ScrollView) rootView, aepsaddmoneyBtn, bankList, btnGenerateOtp,
          buttonConfirm, cardTable2, etOtp, ivSuccess, llCaptureView, llOTPView, llbank,
          llcapturebutton, psetMobile, psetRemarks, psetUid, psetWalletamount, psserviceOption,
          spKycstatus, spTrntype, trbankdetails, tvKycTxt, tvResend, tvService, tvcustcap,
          tvmemberonboard, txnaction, txnbank, txtUpdateLocation);
    }
    // getResourceName returns a package:type/entry name, so a missing etOtp shows up with id/etOtp
    // at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind and from both inflate overloads, because inflate ends in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

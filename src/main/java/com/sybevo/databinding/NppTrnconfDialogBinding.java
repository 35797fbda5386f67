/*
 * Wraps the npp_trnconf_dialog layout with one final field per required child view, so callers
 * work with typed views instead of looking them up. Both inflate overloads inflate the layout and
 * pass its root to bind. bind finds each child by id, throws on the first one absent, and
 * otherwise hands all of them to the private constructor. bind can also be called directly on a
 * root that was inflated elsewhere.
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

public final class NppTrnconfDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editOtp;

  @NonNull
  public final ImageView fingerkycIcon;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ImageView ivDoneFace;

  @NonNull
  public final ImageView ivDoneFinger;

  @NonNull
  public final Spinner kycStatus;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout llCaptureFace;

  @NonNull
  public final LinearLayout llCaptureFinger;

  @NonNull
  public final Spinner nppServiceOption;

  @NonNull
  public final TextView tvTxtService;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtResendotp;

  /**
   * Private, so bind is the only way to build an instance. bind calls this only after every lookup
   * returned a view, which keeps each public field non-null.
   */
  private NppTrnconfDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull EditText editOtp, @NonNull ImageView fingerkycIcon,
      @NonNull ImageView infoIcon, @NonNull ImageView ivDoneFace, @NonNull ImageView ivDoneFinger,
      @NonNull Spinner kycStatus, @NonNull LinearLayout layout1, @NonNull LinearLayout llCaptureFace,
      @NonNull LinearLayout llCaptureFinger, @NonNull Spinner nppServiceOption,
      @NonNull TextView tvTxtService, @NonNull TextView txtMsg, @NonNull TextView txtResendotp) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.editOtp = editOtp;
    this.fingerkycIcon = fingerkycIcon;
    this.infoIcon = infoIcon;
    this.ivDoneFace = ivDoneFace;
    this.ivDoneFinger = ivDoneFinger;
    this.kycStatus = kycStatus;
    this.layout1 = layout1;
    this.llCaptureFace = llCaptureFace;
    this.llCaptureFinger = llCaptureFinger;
    this.nppServiceOption = nppServiceOption;
    this.tvTxtService = tvTxtService;
    this.txtMsg = txtMsg;
    this.txtResendotp = txtResendotp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes produce no LayoutParams, and the root is
   * returned unattached; the caller decides where it goes.
   */
  @NonNull
  public static NppTrnconfDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so the root's LayoutParams are built for that container;
   * attaching happens afterwards through addView. When attachToParent is true, parent must be
   * non-null, since addView is called on it directly.
   */
  @NonNull
  public static NppTrnconfDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of
    // parent, which bind needs because it casts that view to RelativeLayout.
    View root = inflater.inflate(R.layout.npp_trnconf_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout at the top of this layout. Any other type fails the cast
   * at the end with ClassCastException, but only after all fifteen lookups succeed.
   */
  @NonNull
  public static NppTrnconfDialogBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with its id when the view is missing.
    int id;
    // The order of lookups decides which id is reported, because the first null ends the search.
    // For example, with both kyc_status and txt_msg absent, id still holds R.id.kyc_status when
    // the block is left, and txt_msg is never checked.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edit_otp;
      EditText editOtp = ViewBindings.findChildViewById(rootView, id);
      if (editOtp == null) {
        break missingId;
      }

      id = R.id.fingerkyc_icon;
      ImageView fingerkycIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerkycIcon == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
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

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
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

      id = R.id.tv_txt_service;
      TextView tvTxtService = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtService == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_resendotp;
      TextView txtResendotp = ViewBindings.findChildViewById(rootView, id);
      if (txtResendotp == null) {
        break missingId;
      }

      return new NppTrnconfDialogBinding((RelativeLayout) rootView, btnCancel, btnOk, editOtp,
          fingerkycIcon, infoIcon, ivDoneFace, ivDoneFinger, kycStatus, layout1, llCaptureFace,
          llCaptureFinger, nppServiceOption, tvTxtService, txtMsg, txtResendotp);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // that int into a name in package:type/entry form, such as one ending in id/btn_ok.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means neither bind nor the inflate methods ever return a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

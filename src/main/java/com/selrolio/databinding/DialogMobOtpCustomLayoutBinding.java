/*
 * Wraps the dialog_mob_otp_custom_layout view tree, a LinearLayout root with cancel and submit
 * buttons, two text inputs, the resendOTPTxt label and an error label. Each child is exposed as a
 * typed final field. Either inflate overload inflates the layout and hands the root to bind. bind
 * resolves all six children by id before calling the private constructor, which only stores them.
 * A layout lacking any of these ids yields a NullPointerException from bind, never a binding with
 * null fields.
 */
package com.selrolio.databinding;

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

import com.selrolio.R;

public final class DialogMobOtpCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etExsMobOtp;

  @NonNull
  public final EditText etNewMobOtp;

  @NonNull
  public final TextView resendOTPTxt;

  @NonNull
  public final TextView tvError;

  private DialogMobOtpCustomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnSubmit, @NonNull EditText etExsMobOtp,
      @NonNull EditText etNewMobOtp, @NonNull TextView resendOTPTxt, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etExsMobOtp = etExsMobOtp;
    this.etNewMobOtp = etNewMobOtp;
    this.resendOTPTxt = resendOTPTxt;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobOtpCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params; the caller attaches getRoot()
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobOtpCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params during inflation; attaching is done
    // by addView afterwards so the root, not the parent, goes to bind. attachToParent true with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.dialog_mob_otp_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobOtpCustomLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    // Lookups run in a fixed order, and the first miss stops the search. If both et_exs_mob_otp
    // and tv_error are absent, only et_exs_mob_otp is reported, because id was last set to it
    // before the break.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_exs_mob_otp;
      EditText etExsMobOtp = ViewBindings.findChildViewById(rootView, id);
      if (etExsMobOtp == null) {
        break missingId;
      }

      id = R.id.et_new_mob_otp;
      EditText etNewMobOtp = ViewBindings.findChildViewById(rootView, id);
      if (etNewMobOtp == null) {
        break missingId;
      }

      // This id is looked up like the others, so a layout without resendOTPTxt fails binding even
      // though the dialog might work without it.
      id = R.id.resendOTPTxt;
      TextView resendOTPTxt = ViewBindings.findChildViewById(rootView, id);
      if (resendOTPTxt == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the root itself to be a
      // LinearLayout.
      return new DialogMobOtpCustomLayoutBinding((LinearLayout) rootView, btnCancel, btnSubmit,
          etExsMobOtp, etNewMobOtp, resendOTPTxt, tvError);
    }
    // Runs only after a break, so id is always the id of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

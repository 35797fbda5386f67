/*
 * Wraps the dialog_outlet_details view tree so callers reach its cancel and submit buttons, four
 * text inputs and the tvChangeMob label through typed fields. The root is a LinearLayout. inflate
 * creates the tree from the layout resource, and bind locates the seven children under the root
 * before the private constructor stores them. Construction is all-or-nothing: the first child that
 * cannot be found stops bind with a NullPointerException naming that id. Nothing else keeps state,
 * so a binding is just a fixed set of view references tied to one inflated tree.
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

public final class DialogOutletDetailsBinding implements ViewBinding {
  /**
   * The LinearLayout root that getRoot returns; the child fields all refer to views inside this
   * tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etAadhaarNo;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etMobileNo;

  @NonNull
  public final EditText etPanNo;

  @NonNull
  public final TextView tvChangeMob;

  private DialogOutletDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull EditText etAadhaarNo, @NonNull EditText etEmail,
      @NonNull EditText etMobileNo, @NonNull EditText etPanNo, @NonNull TextView tvChangeMob) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etAadhaarNo = etAadhaarNo;
    this.etEmail = etEmail;
    this.etMobileNo = etMobileNo;
    this.etPanNo = etPanNo;
    this.tvChangeMob = tvChangeMob;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOutletDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: no parent, so no parent layout params, and the root is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOutletDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done separately so bind receives the root
    // itself. attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_outlet_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOutletDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    // Seven lookups; the break leaves id at the failing child's id, and the statements after the
    // block turn it into the error message. If all seven are found, the return inside the block
    // skips that error path.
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

      id = R.id.et_aadhaar_no;
      EditText etAadhaarNo = ViewBindings.findChildViewById(rootView, id);
      if (etAadhaarNo == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_mobile_no;
      EditText etMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (etMobileNo == null) {
        break missingId;
      }

      id = R.id.et_pan_no;
      EditText etPanNo = ViewBindings.findChildViewById(rootView, id);
      if (etPanNo == null) {
        break missingId;
      }

      // Last lookup; if every earlier one succeeded but tv_change_mob is missing, the error names
      // tv_change_mob.
      id = R.id.tv_change_mob;
      TextView tvChangeMob = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeMob == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new DialogOutletDetailsBinding((LinearLayout) rootView, btnCancel, btnSubmit,
          etAadhaarNo, etEmail, etMobileNo, etPanNo, tvChangeMob);
    }
    // Resolves the numeric id to its resource name for a readable message, e.g. one ending in
    // id/et_pan_no when that input is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

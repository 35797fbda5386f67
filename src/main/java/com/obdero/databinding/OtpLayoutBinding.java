/*
 * Binds the otp_layout layout: a LinearLayout root with a Button and an EditText, both required.
 * inflate creates the layout and passes its root to bind. bind returns the binding once both are
 * found by id, or throws naming the first missing one.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class OtpLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText edtOtp;

  private OtpLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText edtOtp) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edtOtp = edtOtp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. When attachToParent is true the next line
    // attaches it, so parent must not be null.
    View root = inflater.inflate(R.layout.otp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out keeps id at the failed lookup, so if btn_submit is missing, edt_otp is never
    // searched.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edt_otp;
      EditText edtOtp = ViewBindings.findChildViewById(rootView, id);
      if (edtOtp == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new OtpLayoutBinding((LinearLayout) rootView, btnSubmit, edtOtp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

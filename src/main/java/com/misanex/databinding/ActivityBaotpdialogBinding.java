/*
 * Binds the nine views of the activity_baotpdialog layout, among them six separate OTP EditTexts,
 * to typed final fields. inflate creates the layout and passes its root to bind. bind looks the
 * views up by id in a fixed order and either builds the binding or throws, naming the first one
 * absent.
 */
package com.misanex.databinding;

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

import com.misanex.R;

public final class ActivityBaotpdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OTPTxt;

  @NonNull
  public final Button btnComsumbit;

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

  /**
   * Only bind calls this, and only with all nine views found.
   */
  private ActivityBaotpdialogBinding(@NonNull LinearLayout rootView, @NonNull TextView OTPTxt,
      @NonNull Button btnComsumbit, @NonNull EditText otp1, @NonNull EditText otp2,
      @NonNull EditText otp3, @NonNull EditText otp4, @NonNull EditText otp5,
      @NonNull EditText otp6, @NonNull TextView resendOTPTxt) {
    this.rootView = rootView;
    this.OTPTxt = OTPTxt;
    this.btnComsumbit = btnComsumbit;
    this.otp1 = otp1;
    this.otp2 = otp2;
    this.otp3 = otp3;
    this.otp4 = otp4;
    this.otp5 = otp5;
    this.otp6 = otp6;
    this.resendOTPTxt = resendOTPTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaotpdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaotpdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when asked, the view is added by hand below, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_baotpdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaotpdialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the listed order, so if otp2 and otp5 are both absent, only otp2 is reported.
    missingId: {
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

      id = R.id.otp1;
      // A view with this id that is not an EditText fails the cast at this assignment with
      // ClassCastException.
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

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ActivityBaotpdialogBinding((LinearLayout) rootView, OTPTxt, btnComsumbit, otp1,
          otp2, otp3, otp4, otp5, otp6, resendOTPTxt);
    }
    // The message carries the full resource name, e.g. "com.misanex:id/otp1".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore get either a binding with all nine views or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

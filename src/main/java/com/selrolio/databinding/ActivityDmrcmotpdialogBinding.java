/*
 * Binds the activity_dmrcmotpdialog layout, rooted in a LinearLayout, to fields for its four
 * required views: OTPTxt, btnComsumbit, etOtp and resendOTPTxt. inflate creates the tree and
 * passes it to bind, which checks the ids in that order. bind either returns a binding holding all
 * four views or throws, naming the first one that is absent.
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

public final class ActivityDmrcmotpdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OTPTxt;

  @NonNull
  public final Button btnComsumbit;

  @NonNull
  public final EditText etOtp;

  @NonNull
  public final TextView resendOTPTxt;

  private ActivityDmrcmotpdialogBinding(@NonNull LinearLayout rootView, @NonNull TextView OTPTxt,
      @NonNull Button btnComsumbit, @NonNull EditText etOtp, @NonNull TextView resendOTPTxt) {
    this.rootView = rootView;
    this.OTPTxt = OTPTxt;
    this.btnComsumbit = btnComsumbit;
    this.etOtp = etOtp;
    this.resendOTPTxt = resendOTPTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDmrcmotpdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the returned root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmrcmotpdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. With attachToParent
    // true the parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_dmrcmotpdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmrcmotpdialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is updated before every lookup. If etOtp is missing, for example, the break skips
    // resendOTPTxt and the message below names et_otp.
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

      id = R.id.et_otp;
      EditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.resendOTPTxt;
      TextView resendOTPTxt = ViewBindings.findChildViewById(rootView, id);
      if (resendOTPTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivityDmrcmotpdialogBinding((LinearLayout) rootView, OTPTxt, btnComsumbit, etOtp,
          resendOTPTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the views of the activity_bottomotpdialog layout: two TextViews, a Button and six
 * separate EditText fields, otp1 to otp6, inside a LinearLayout root. inflate creates the tree and
 * passes it to bind, which checks each ID in declaration order. The binding is built only when all
 * nine are found. Otherwise bind throws a NullPointerException naming the first absent ID, so a
 * caller never receives a binding with a null field.
 */
package com.obdero.databinding;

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

import com.obdero.R;

public final class ActivityBottomotpdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OTPTxt;

  @NonNull
  public final Button btnComsumbit;

  /**
   * otp1 through otp6 are separate fields rather than an array, so code that reads them together
   * must name each one.
   */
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
   * Invoked only from bind once all nine lookups succeed.
   */
  private ActivityBottomotpdialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView OTPTxt, @NonNull Button btnComsumbit, @NonNull EditText otp1,
      @NonNull EditText otp2, @NonNull EditText otp3, @NonNull EditText otp4,
      @NonNull EditText otp5, @NonNull EditText otp6, @NonNull TextView resendOTPTxt) {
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
  public static ActivityBottomotpdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBottomotpdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false so this returns the LinearLayout itself;
    // parent, when present, only lends layout parameters until the flag below attaches it.
    View root = inflater.inflate(R.layout.activity_bottomotpdialog, parent, false);
    // attachToParent true with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBottomotpdialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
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

      // The six OTP fields are looked up in numeric order, so with several missing the
      // lowest-numbered one is reported.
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

      // The LinearLayout cast happens after the lookups, so a missing child is reported before a
      // wrong root type.
      return new ActivityBottomotpdialogBinding((LinearLayout) rootView, OTPTxt, btnComsumbit, otp1,
          otp2, otp3, otp4, otp5, otp6, resendOTPTxt);
    }
    // id still holds the last ID tried, which is the one not found; getResourceName gives its
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

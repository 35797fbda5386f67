/*
 * Binds R.layout.dialog_my_kyc_aeps, a LinearLayout root holding two LinearLayout children.
 * Inflating passes the root to bind, which finds both children in turn. bind returns a fully set
 * binding or throws an error naming the first child it could not find.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class DialogMyKycAepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAeps;

  @NonNull
  public final LinearLayout llMyKyc;

  /**
   * Only bind reaches this, once both children were found, so neither field is ever null.
   */
  private DialogMyKycAepsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAeps,
      @NonNull LinearLayout llMyKyc) {
    this.rootView = rootView;
    this.llAeps = llAeps;
    this.llMyKyc = llMyKyc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyKycAepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyKycAepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a parent only supplies layout params; the add below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_my_kyc_aeps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyKycAepsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // ll_aeps is checked before ll_my_kyc, so when both are absent the error names ll_aeps.
    missingId: {
      id = R.id.ll_aeps;
      LinearLayout llAeps = ViewBindings.findChildViewById(rootView, id);
      if (llAeps == null) {
        break missingId;
      }

      id = R.id.ll_my_kyc;
      LinearLayout llMyKyc = ViewBindings.findChildViewById(rootView, id);
      if (llMyKyc == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout,
      // even with both children present.
      return new DialogMyKycAepsBinding((LinearLayout) rootView, llAeps, llMyKyc);
    }
    // Built from the id of the failed lookup; a missing ll_my_kyc gives a message ending in
    // ":id/ll_my_kyc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

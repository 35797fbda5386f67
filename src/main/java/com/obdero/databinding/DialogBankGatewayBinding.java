/*
 * Binds R.layout.dialog_bank_gateway, a LinearLayout holding a submit button and a Spinner. Both
 * inflate methods build the tree and pass it to bind, which finds the two children in order. It
 * constructs the binding only if both exist, and otherwise throws an error naming the one that
 * failed.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class DialogBankGatewayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitBank;

  @NonNull
  public final Spinner spBankPipe;

  /**
   * Called only from bind, after both children were confirmed present.
   */
  private DialogBankGatewayBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmitBank, @NonNull Spinner spBankPipe) {
    this.rootView = rootView;
    this.btnSubmitBank = btnSubmitBank;
    this.spBankPipe = spBankPipe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBankGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBankGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout params here; the flag below decides whether the root
    // is actually added, and adding with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bank_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBankGatewayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btn_submit_bank;
      Button btnSubmitBank = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitBank == null) {
        break missingId;
      }

      id = R.id.sp_bank_pipe;
      // A view under this id that is not a Spinner fails the typed assignment with
      // ClassCastException rather than being reported as missing.
      Spinner spBankPipe = ViewBindings.findChildViewById(rootView, id);
      if (spBankPipe == null) {
        break missingId;
      }

      return new DialogBankGatewayBinding((LinearLayout) rootView, btnSubmitBank, spBankPipe);
    }
    // id holds whichever lookup failed; if both views are absent, btn_submit_bank is named because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

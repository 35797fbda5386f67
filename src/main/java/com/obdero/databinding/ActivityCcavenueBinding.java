/*
 * Holds typed references to the views of the activity_ccavenue layout: a LinearLayout root holding
 * three buttons, an image view and an amount field. Callers either inflate the layout through one
 * of the inflate overloads, which always end in bind, or hand an already inflated root straight to
 * bind. bind finds every required child before the constructor runs, so a built instance never
 * carries a null field. A missing child surfaces as a NullPointerException instead.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityCcavenueBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind stores the same object in the public main
   * field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btndownload;

  @NonNull
  public final Button btnshare;

  @NonNull
  public final Button btnupi;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so main and getRoot() return the
   * same view.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final EditText pAmount;

  private ActivityCcavenueBinding(@NonNull LinearLayout rootView, @NonNull Button btndownload,
      @NonNull Button btnshare, @NonNull Button btnupi, @NonNull ImageView ivQrcode,
      @NonNull LinearLayout main, @NonNull EditText pAmount) {
    this.rootView = rootView;
    this.btndownload = btndownload;
    this.btnshare = btnshare;
    this.btnupi = btnupi;
    this.ivQrcode = ivQrcode;
    this.main = main;
    this.pAmount = pAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCcavenueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcavenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToParent to false lets the inflater size the root from
    // the parent's layout params without attaching it; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_ccavenue, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcavenueBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that came back null; e.g.
    // if btndownload and btnshare are found but btnupi is not, the message names btnupi and
    // ivQrcode is never searched.
    missingId: {
      id = R.id.btndownload;
      Button btndownload = ViewBindings.findChildViewById(rootView, id);
      if (btndownload == null) {
        break missingId;
      }

      id = R.id.btnshare;
      Button btnshare = ViewBindings.findChildViewById(rootView, id);
      if (btnshare == null) {
        break missingId;
      }

      id = R.id.btnupi;
      Button btnupi = ViewBindings.findChildViewById(rootView, id);
      if (btnupi == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, only after the first four lookups have passed.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.pAmount;
      EditText pAmount = ViewBindings.findChildViewById(rootView, id);
      if (pAmount == null) {
        break missingId;
      }

      return new ActivityCcavenueBinding((LinearLayout) rootView, btndownload, btnshare, btnupi,
          ivQrcode, main, pAmount);
    }
    // getResourceName turns the numeric ID back into its full resource name so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the dialog_qr_code layout: two buttons, an image, two text
 * views and the LinearLayout root. The inflate overloads build the tree and pass the root to bind.
 * bind exposes that root twice, as rootView and as bsRoot, and looks up the other five views by id
 * in declaration order. It throws a NullPointerException naming the first id it cannot find, so a
 * returned binding never holds a null field.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class DialogQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, assigned in bind without any id lookup.
   */
  @NonNull
  public final LinearLayout bsRoot;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUPI;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and only after all five lookups succeed.
   */
  private DialogQrCodeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bsRoot,
      @NonNull Button btnCancel, @NonNull Button btnUPI, @NonNull ImageView ivQr,
      @NonNull TextView tvCountdown, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bsRoot = bsRoot;
    this.btnCancel = btnCancel;
    this.btnUPI = btnUPI;
    this.ivQr = ivQr;
    this.tvCountdown = tvCountdown;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation. attachToParent true needs
    // a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is cast before any id is searched, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      LinearLayout bsRoot = (LinearLayout) rootView;

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUPI;
      Button btnUPI = ViewBindings.findChildViewById(rootView, id);
      if (btnUPI == null) {
        break missingId;
      }

      id = R.id.ivQr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogQrCodeBinding((LinearLayout) rootView, bsRoot, btnCancel, btnUPI, ivQr,
          tvCountdown, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the id, which is what the message
    // shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

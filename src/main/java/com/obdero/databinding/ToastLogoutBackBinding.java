/*
 * Binds the toast_logout_back layout, a RelativeLayout root holding two Buttons and an ImageView.
 * inflate builds the tree and hands it to bind. bind looks up btn_cancel, btn_ok and icon in that
 * order. It returns a binding with all three, or throws a NullPointerException naming the first ID
 * it could not find.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ToastLogoutBackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by R.id.btn_cancel. btnCancel and btnOk drop the underscores of their IDs.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView icon;

  private ToastLogoutBackBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastLogoutBackBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until the view is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastLogoutBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. attachToParent decides whether addView
    // runs, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.toast_logout_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastLogoutBackBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // icon is checked last. With btn_ok and icon both missing, the error names btn_ok.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all three lookups. A root of another type causes a
      // ClassCastException here instead of the missing-view message.
      return new ToastLogoutBackBinding((RelativeLayout) rootView, btnCancel, btnOk, icon);
    }
    // For a missing icon, id still holds R.id.icon, so the message ends in id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

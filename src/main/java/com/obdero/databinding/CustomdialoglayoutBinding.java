/*
 * Binds R.layout.customdialoglayout, whose LinearLayout root holds a ListView. The root is also
 * exposed as the customdialog field. bind checks for the list and returns the binding or throws,
 * naming the list's id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class CustomdialoglayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customdialog;

  @NonNull
  public final ListView dialoglist;

  /**
   * customdialog and rootView receive the same object from bind.
   */
  private CustomdialoglayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customdialog, @NonNull ListView dialoglist) {
    this.rootView = rootView;
    this.customdialog = customdialog;
    this.dialoglist = dialoglist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomdialoglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomdialoglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a parent only lends layout params; attaching happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.customdialoglayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomdialoglayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Not looked up, because findChildViewById searches only below the root, and the root is
      // this view. A root that is not a LinearLayout throws ClassCastException here, before the
      // list is checked.
      LinearLayout customdialog = (LinearLayout) rootView;

      id = R.id.dialoglist;
      ListView dialoglist = ViewBindings.findChildViewById(rootView, id);
      if (dialoglist == null) {
        break missingId;
      }

      return new CustomdialoglayoutBinding((LinearLayout) rootView, customdialog, dialoglist);
    }
    // The only break comes from the dialoglist lookup, so the message always ends in
    // ":id/dialoglist".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

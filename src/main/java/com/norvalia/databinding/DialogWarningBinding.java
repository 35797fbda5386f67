/*
 * Gives typed access to the views of the dialog_warning layout: a RelativeLayout root with one OK
 * button, an icon, a title and a message. The inflate overloads build the layout and feed its root
 * to bind, which can also be called directly on an existing root. bind checks six required
 * children in a fixed order and throws at the first one it cannot find, so a returned object holds
 * no null view. Its fields are final and set only by the private constructor.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.R;

public final class DialogWarningBinding implements ViewBinding {
  /**
   * Layout root handed out by getRoot; the six public views are found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btDialogOk;

  @NonNull
  public final RelativeLayout coloredCircle;

  @NonNull
  public final RelativeLayout dialogBody;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogWarningBinding(@NonNull RelativeLayout rootView, @NonNull Button btDialogOk,
      @NonNull RelativeLayout coloredCircle, @NonNull RelativeLayout dialogBody,
      @NonNull ImageView dialogIcon, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btDialogOk = btDialogOk;
    this.coloredCircle = coloredCircle;
    this.dialogBody = dialogBody;
    this.dialogIcon = dialogIcon;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut: no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value on the layout root; the parent here only shapes layout
    // params, and attaching with attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null result breaks out with id still set to that view, which the message after the
    // block then names.
    missingId: {
      id = R.id.btDialogOk;
      Button btDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (btDialogOk == null) {
        break missingId;
      }

      id = R.id.colored_circle;
      RelativeLayout coloredCircle = ViewBindings.findChildViewById(rootView, id);
      if (coloredCircle == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      RelativeLayout dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Casting expects a RelativeLayout root; any other root type throws ClassCastException here.
      return new DialogWarningBinding((RelativeLayout) rootView, btDialogOk, coloredCircle,
          dialogBody, dialogIcon, dialogMessage, dialogTitle);
    }
    // Only reached after a break; the resource name makes the missing view readable in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the dialog_error layout and binds its OK button, two nested RelativeLayouts, an icon,
 * and title and message text views, with the root held as a RelativeLayout. Both inflate overloads
 * end in bind, which looks the children up by id in a fixed order and throws on the first absent
 * one, naming it. Only a full set of views reaches the private constructor.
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

public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btDialogOk;

  /**
   * Bound to the id colored_circle; ids use underscores while fields use camel case, as with
   * dialog_body, dialog_icon and the rest.
   */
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

  /**
   * Private, reached only from bind once every lookup has returned a view.
   */
  private DialogErrorBinding(@NonNull RelativeLayout rootView, @NonNull Button btDialogOk,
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
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the dialog's root, not the parent; attaching,
    // when requested, is done by addView next.
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id holding the view that was not found, and views after it are never looked
    // up.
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

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new DialogErrorBinding((RelativeLayout) rootView, btDialogOk, coloredCircle,
          dialogBody, dialogIcon, dialogMessage, dialogTitle);
    }
    // Reached only through a break; getResourceName gives a name of the form package:type/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

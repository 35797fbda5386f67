/*
 * Gives typed access to the views of the dialog_notice layout: a RelativeLayout root with one OK
 * button, an icon, a title and a message. inflate builds the layout and passes the root to bind,
 * while bind alone serves a root that was inflated elsewhere. bind checks six required children in
 * turn and throws on the first missing one, so every returned object has all six public fields
 * set. The private constructor only stores what bind found.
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

public final class DialogNoticeBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the six public views are all found under it rather than being the
   * root itself.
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

  private DialogNoticeBinding(@NonNull RelativeLayout rootView, @NonNull Button btDialogOk,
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
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, which leaves the root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; adding the root by hand keeps root pointing at
    // the layout, not the parent, so bind searches the right tree. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoticeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in the declared order and stop at the first null, so id is left on the view the
    // error message will name.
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

      // The root must be a RelativeLayout for this cast to succeed; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new DialogNoticeBinding((RelativeLayout) rootView, btDialogOk, coloredCircle,
          dialogBody, dialogIcon, dialogMessage, dialogTitle);
    }
    // Reached only after a break, when id names a child that findChildViewById could not find
    // below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the dialog_success layout: a RelativeLayout root with Done,
 * No and Yes buttons plus an icon, a title and a message. Both inflate overloads build the layout
 * and end in bind, which also accepts a root inflated elsewhere. bind resolves eight required
 * children in a set order and throws on the first that is missing. A returned object therefore
 * carries all eight public fields, each assigned once in the private constructor.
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

public final class DialogSuccessBinding implements ViewBinding {
  /**
   * Root returned by getRoot; all eight public views come from searching beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btDialogDone;

  @NonNull
  public final Button btDialogNo;

  @NonNull
  public final Button btDialogYes;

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

  private DialogSuccessBinding(@NonNull RelativeLayout rootView, @NonNull Button btDialogDone,
      @NonNull Button btDialogNo, @NonNull Button btDialogYes,
      @NonNull RelativeLayout coloredCircle, @NonNull RelativeLayout dialogBody,
      @NonNull ImageView dialogIcon, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btDialogDone = btDialogDone;
    this.btDialogNo = btDialogNo;
    this.btDialogYes = btDialogYes;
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
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate hands back the layout root, which bind needs; a true
    // attachToParent then attaches it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out with id on the missing view; since btDialogDone is checked
    // first, a layout lacking both it and btDialogYes reports btDialogDone.
    missingId: {
      id = R.id.btDialogDone;
      Button btDialogDone = ViewBindings.findChildViewById(rootView, id);
      if (btDialogDone == null) {
        break missingId;
      }

      id = R.id.btDialogNo;
      Button btDialogNo = ViewBindings.findChildViewById(rootView, id);
      if (btDialogNo == null) {
        break missingId;
      }

      id = R.id.btDialogYes;
      Button btDialogYes = ViewBindings.findChildViewById(rootView, id);
      if (btDialogYes == null) {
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

      // The root must be a RelativeLayout for the cast; otherwise ClassCastException is thrown
      // instead of the missing-view error.
      return new DialogSuccessBinding((RelativeLayout) rootView, btDialogDone, btDialogNo,
          btDialogYes, coloredCircle, dialogBody, dialogIcon, dialogMessage, dialogTitle);
    }
    // Reached only via a break; getResourceName expands the numeric id into its package:type/name
    // form so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

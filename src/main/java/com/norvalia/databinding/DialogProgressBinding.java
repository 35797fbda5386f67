/*
 * Gives typed access to the views of the dialog_progress layout: a RelativeLayout root with a
 * progress bar, an icon, a title and a message, and no buttons. The inflate overloads build the
 * layout and funnel into bind, which can also be called on an existing root. bind looks for six
 * required children in a fixed order and throws on the first absent one. As a result a constructed
 * object never holds a null view, and its fields stay fixed after construction.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.R;

public final class DialogProgressBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; findChildViewById searches beneath it, so the root itself is
   * never one of the six view fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar awesomeDialogProgressBar;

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

  private DialogProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar awesomeDialogProgressBar, @NonNull RelativeLayout coloredCircle,
      @NonNull RelativeLayout dialogBody, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.awesomeDialogProgressBar = awesomeDialogProgressBar;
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
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the result the layout root; attaching is then done
    // by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break leaves this block with id still holding the view that was not found; the progress
    // bar is checked first, so if it and dialog_title are both missing, the error names the
    // progress bar.
    missingId: {
      id = R.id.awesome_dialog_progress_bar;
      ProgressBar awesomeDialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (awesomeDialogProgressBar == null) {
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

      // Casting requires the layout root to be a RelativeLayout; a different root type throws
      // ClassCastException here.
      return new DialogProgressBinding((RelativeLayout) rootView, awesomeDialogProgressBar,
          coloredCircle, dialogBody, dialogIcon, dialogMessage, dialogTitle);
    }
    // Only runs after a failed lookup; getResourceName turns the id number into a readable
    // package:type/name string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

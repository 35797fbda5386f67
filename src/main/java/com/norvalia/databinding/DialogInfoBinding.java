/*
 * Gives typed access to the views of the dialog_info layout, whose root is a ScrollView holding
 * two buttons, an icon, a title and two message texts. Callers either use an inflate overload,
 * which inflates the layout and hands its root to bind, or call bind on a root they already hold.
 * bind looks up each required child in a fixed order and throws at the first one it cannot find.
 * So a returned object has all eight public fields set, and none of them changes after the private
 * constructor runs.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.R;

public final class DialogInfoBinding implements ViewBinding {
  /**
   * The layout root handed out by getRoot; every public view field is found beneath it.
   */
  @NonNull
  private final ScrollView rootView;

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
  public final TextView dialogMessage2;

  @NonNull
  public final TextView dialogTitle;

  private DialogInfoBinding(@NonNull ScrollView rootView, @NonNull Button btDialogNo,
      @NonNull Button btDialogYes, @NonNull RelativeLayout coloredCircle,
      @NonNull RelativeLayout dialogBody, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogMessage, @NonNull TextView dialogMessage2,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btDialogNo = btDialogNo;
    this.btDialogYes = btDialogYes;
    this.coloredCircle = coloredCircle;
    this.dialogBody = dialogBody;
    this.dialogIcon = dialogIcon;
    this.dialogMessage = dialogMessage;
    this.dialogMessage2 = dialogMessage2;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout root itself, not the parent;
    // the parent only supplies layout params here, and a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null lookup breaks out of this block with id still on that view; if both
    // btDialogYes and dialog_title are absent, the error names btDialogYes because it is checked
    // first.
    missingId: {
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

      id = R.id.dialog_message2;
      TextView dialogMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage2 == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ScrollView; any other root type fails with
      // ClassCastException rather than the missing-view error.
      return new DialogInfoBinding((ScrollView) rootView, btDialogNo, btDialogYes, coloredCircle,
          dialogBody, dialogIcon, dialogMessage, dialogMessage2, dialogTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

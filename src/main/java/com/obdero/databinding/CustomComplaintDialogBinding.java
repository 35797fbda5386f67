/*
 * Binds R.layout.custom_complaint_dialog: a LinearLayout root, a submit button, two text views and
 * a CustomSpinner. The root is also exposed as the customdialog field. bind resolves the children
 * in order and returns a binding only when all are present. Otherwise it throws, naming the first
 * absent id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.Adapter.CustomSpinner;
import com.obdero.R;

public final class CustomComplaintDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout customdialog;

  @NonNull
  public final TextView mobileno;

  @NonNull
  public final CustomSpinner numberSpinner;

  @NonNull
  public final TextView trnno;

  /**
   * bind passes the root twice, as rootView and as customdialog, so both references point to the
   * same LinearLayout.
   */
  private CustomComplaintDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull LinearLayout customdialog, @NonNull TextView mobileno,
      @NonNull CustomSpinner numberSpinner, @NonNull TextView trnno) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.customdialog = customdialog;
    this.mobileno = mobileno;
    this.numberSpinner = numberSpinner;
    this.trnno = trnno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomComplaintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomComplaintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; the add below runs only on the flag and
    // throws NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.custom_complaint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomComplaintDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because findChildViewById searches only below
      // the root. The cast happens before the remaining lookups, so a non-LinearLayout root throws
      // ClassCastException before any missing child is reported.
      LinearLayout customdialog = (LinearLayout) rootView;

      id = R.id.mobileno;
      TextView mobileno = ViewBindings.findChildViewById(rootView, id);
      if (mobileno == null) {
        break missingId;
      }

      id = R.id.number_spinner;
      // A view with this id that is not a CustomSpinner fails the assignment with
      // ClassCastException rather than counting as missing.
      CustomSpinner numberSpinner = ViewBindings.findChildViewById(rootView, id);
      if (numberSpinner == null) {
        break missingId;
      }

      id = R.id.trnno;
      TextView trnno = ViewBindings.findChildViewById(rootView, id);
      if (trnno == null) {
        break missingId;
      }

      return new CustomComplaintDialogBinding((LinearLayout) rootView, btnSubmit, customdialog,
          mobileno, numberSpinner, trnno);
    }
    // Reached only through a break, so id names the failed view; a missing trnno gives a message
    // ending in ":id/trnno".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

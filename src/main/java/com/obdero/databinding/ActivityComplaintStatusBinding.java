/*
 * Holds typed references to the views of the activity_complaint_status layout: a LinearLayout root
 * with one button, one check box, one edit text and one text view. Both inflate overloads inflate
 * the layout and hand the root to bind, which can also be called directly on an existing root.
 * bind resolves all four children before building the instance, so every public field is non-null.
 * A layout missing any of them makes bind throw a NullPointerException naming that view.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityComplaintStatusBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; unlike some bindings, no public field refers to the
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final CheckBox chknotRem;

  @NonNull
  public final EditText complaintId;

  @NonNull
  public final TextView setstatusdate;

  private ActivityComplaintStatusBinding(@NonNull LinearLayout rootView, @NonNull Button btnSumbit,
      @NonNull CheckBox chknotRem, @NonNull EditText complaintId,
      @NonNull TextView setstatusdate) {
    this.rootView = rootView;
    this.btnSumbit = btnSumbit;
    this.chknotRem = chknotRem;
    this.complaintId = complaintId;
    this.setstatusdate = setstatusdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplaintStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplaintStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attachToParent is passed as false so the view is
    // attached, if at all, by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_complaint_status, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplaintStatusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in the order btn_sumbit, chknotRem, complaint_id, setstatusdate; e.g. if both
    // chknotRem and setstatusdate are absent, the first break leaves id at chknotRem, so only that
    // name is reported.
    missingId: {
      id = R.id.btn_sumbit;
      Button btnSumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.chknotRem;
      CheckBox chknotRem = ViewBindings.findChildViewById(rootView, id);
      if (chknotRem == null) {
        break missingId;
      }

      id = R.id.complaint_id;
      EditText complaintId = ViewBindings.findChildViewById(rootView, id);
      if (complaintId == null) {
        break missingId;
      }

      id = R.id.setstatusdate;
      TextView setstatusdate = ViewBindings.findChildViewById(rootView, id);
      if (setstatusdate == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all four lookups succeed, so a wrong root type
      // shows up as a ClassCastException, not as the missing-view message.
      return new ActivityComplaintStatusBinding((LinearLayout) rootView, btnSumbit, chknotRem,
          complaintId, setstatusdate);
    }
    // Maps the ID that failed back to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

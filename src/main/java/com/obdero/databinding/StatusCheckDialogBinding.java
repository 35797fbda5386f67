/*
 * Binds the status_check_dialog layout, a LinearLayout root with a Button and an EditText. inflate
 * creates the view tree and passes it to bind. bind looks up btn_check, then et_complaint_id. It
 * returns a binding holding both, or throws a NullPointerException naming the first ID absent.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class StatusCheckDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheck;

  /**
   * Looked up by R.id.et_complaint_id. The field name drops the underscores of the ID, as btnCheck
   * does for btn_check.
   */
  @NonNull
  public final EditText etComplaintId;

  private StatusCheckDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheck,
      @NonNull EditText etComplaintId) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.etComplaintId = etComplaintId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusCheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied until some container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params. Attaching happens through addView
    // below, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.status_check_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusCheckDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_check;
      Button btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      // Reached only when btn_check exists. With both views missing, the message names btn_check.
      id = R.id.et_complaint_id;
      EditText etComplaintId = ViewBindings.findChildViewById(rootView, id);
      if (etComplaintId == null) {
        break missingId;
      }

      // The LinearLayout cast follows both lookups. A root of another type throws a
      // ClassCastException here.
      return new StatusCheckDialogBinding((LinearLayout) rootView, btnCheck, etComplaintId);
    }
    // id keeps the value from the failed lookup. A missing et_complaint_id gives a message ending
    // in id/et_complaint_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

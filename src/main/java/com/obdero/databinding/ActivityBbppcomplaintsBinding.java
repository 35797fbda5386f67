/*
 * Holds the two buttons, text field, spinner and LinearLayout container of the
 * activity_bbppcomplaints layout, under a RelativeLayout root. Both inflate overloads end in bind.
 * bind resolves the five children in a fixed order and returns a binding only when all exist; the
 * first absent one is reported by resource name in a NullPointerException. Each field is final and
 * non-null once the constructor returns.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityBbppcomplaintsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCheckStatus;

  @NonNull
  public final Button btnComsumbit;

  @NonNull
  public final EditText compdtls;

  @NonNull
  public final Spinner compspinner;

  @NonNull
  public final LinearLayout container1;

  /**
   * Called only from bind, after every child lookup has succeeded.
   */
  private ActivityBbppcomplaintsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCheckStatus, @NonNull Button btnComsumbit, @NonNull EditText compdtls,
      @NonNull Spinner compspinner, @NonNull LinearLayout container1) {
    this.rootView = rootView;
    this.btnCheckStatus = btnCheckStatus;
    this.btnComsumbit = btnComsumbit;
    this.compdtls = compdtls;
    this.compspinner = compspinner;
    this.container1 = container1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBbppcomplaintsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without parent layout parameters and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBbppcomplaintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the RelativeLayout root, not parent, comes back for bind; a true flag
    // then calls addView on parent, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_bbppcomplaints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBbppcomplaintsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // id is updated before each search so that a break leaves it at the ID that was not found;
      // btn_check_status is tried first.
      id = R.id.btn_check_status;
      Button btnCheckStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckStatus == null) {
        break missingId;
      }

      id = R.id.btn_comsumbit;
      Button btnComsumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnComsumbit == null) {
        break missingId;
      }

      id = R.id.compdtls;
      EditText compdtls = ViewBindings.findChildViewById(rootView, id);
      if (compdtls == null) {
        break missingId;
      }

      id = R.id.compspinner;
      Spinner compspinner = ViewBindings.findChildViewById(rootView, id);
      if (compspinner == null) {
        break missingId;
      }

      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, only after all
      // five children were found.
      return new ActivityBbppcomplaintsBinding((RelativeLayout) rootView, btnCheckStatus,
          btnComsumbit, compdtls, compspinner, container1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

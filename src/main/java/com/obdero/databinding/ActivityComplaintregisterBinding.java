/*
 * Holds typed references to the views of the activity_complaintregister layout: a RelativeLayout
 * root containing a button, two edit texts, a spinner and a LinearLayout. Both inflate overloads
 * inflate the layout and finish in bind, which also serves callers that already have the root
 * view. bind looks up all five children by ID before calling the constructor, so each public field
 * is non-null once an instance exists. If any child is missing, bind throws a NullPointerException
 * that names the first missing view.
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

public final class ActivityComplaintregisterBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnComsumbit;

  @NonNull
  public final EditText compdtls;

  @NonNull
  public final Spinner compspinner;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final EditText ePin;

  private ActivityComplaintregisterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnComsumbit, @NonNull EditText compdtls, @NonNull Spinner compspinner,
      @NonNull LinearLayout container1, @NonNull EditText ePin) {
    this.rootView = rootView;
    this.btnComsumbit = btnComsumbit;
    this.compdtls = compdtls;
    this.compspinner = compspinner;
    this.container1 = container1;
    this.ePin = ePin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplaintregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplaintregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent is forced to false here and handled
    // by the addView below.
    View root = inflater.inflate(R.layout.activity_complaintregister, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplaintregisterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run btn_comsumbit, compdtls, compspinner, container1, ePin; id is set before each
    // one, so e.g. when only ePin is absent the first four succeed and the message names ePin.
    missingId: {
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

      id = R.id.ePin;
      EditText ePin = ViewBindings.findChildViewById(rootView, id);
      if (ePin == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after every lookup has succeeded, so a root of another
      // type fails here with a ClassCastException.
      return new ActivityComplaintregisterBinding((RelativeLayout) rootView, btnComsumbit, compdtls,
          compspinner, container1, ePin);
    }
    // getResourceName converts the numeric ID that failed into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the operator_listpage layout: a LinearLayout root with an EditText, a TextView and a
 * RecyclerView, each required. The inflate overloads create the layout and hand its root to bind.
 * bind returns the binding once all three are found by id, or throws with the first missing id's
 * resource name.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class OperatorListpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dialogEtOperator;

  @NonNull
  public final TextView serviceNotFound;

  @NonNull
  public final RecyclerView servicelistrv;

  private OperatorListpageBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dialogEtOperator, @NonNull TextView serviceNotFound,
      @NonNull RecyclerView servicelistrv) {
    this.rootView = rootView;
    this.dialogEtOperator = dialogEtOperator;
    this.serviceNotFound = serviceNotFound;
    this.servicelistrv = servicelistrv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperatorListpageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperatorListpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind. When attachToParent is
    // true the root is added on the next line, so parent must be non-null.
    View root = inflater.inflate(R.layout.operator_listpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperatorListpageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, with service_not_found absent, dialog_et_operator
    // is found first, then the break reports service_not_found.
    missingId: {
      id = R.id.dialog_et_operator;
      EditText dialogEtOperator = ViewBindings.findChildViewById(rootView, id);
      if (dialogEtOperator == null) {
        break missingId;
      }

      id = R.id.service_not_found;
      TextView serviceNotFound = ViewBindings.findChildViewById(rootView, id);
      if (serviceNotFound == null) {
        break missingId;
      }

      id = R.id.servicelistrv;
      RecyclerView servicelistrv = ViewBindings.findChildViewById(rootView, id);
      if (servicelistrv == null) {
        break missingId;
      }

      // The cast comes only after all lookups, and a non-LinearLayout root throws
      // ClassCastException here.
      return new OperatorListpageBinding((LinearLayout) rootView, dialogEtOperator, serviceNotFound,
          servicelistrv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

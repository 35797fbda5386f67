/*
 * Wraps the transaction status layout, whose ConstraintLayout root is the only view it exposes.
 * inflate inflates activity_transactionstatus, can attach it to a parent, and then passes the root
 * to bind, which does no child lookups.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obdero.R;

public final class ActivityTransactionstatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTransactionstatusBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionstatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionstatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand. A null parent with attachToParent true makes addView
    // throw.
    View root = inflater.inflate(R.layout.activity_transactionstatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionstatusBinding bind(@NonNull View rootView) {
    // Explicit null check: with no child lookups, nothing else touches rootView, and casting null
    // would succeed and wrap null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ActivityTransactionstatusBinding((ConstraintLayout) rootView);
  }
}

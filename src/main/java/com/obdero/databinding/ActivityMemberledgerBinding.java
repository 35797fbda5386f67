/*
 * Wraps an inflated activity_memberledger layout whose root is a ConstraintLayout and exposes only
 * that root, since no child views are bound. inflate builds the tree and passes its root to bind,
 * which checks the root for null and casts it.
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

public final class ActivityMemberledgerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMemberledgerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberledgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberledgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself. If attachToParent is
    // true, the root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_memberledger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberledgerBinding bind(@NonNull View rootView) {
    // A null root fails here with a message of just the parameter name. A non-null root that is
    // not a ConstraintLayout fails the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMemberledgerBinding((ConstraintLayout) rootView);
  }
}

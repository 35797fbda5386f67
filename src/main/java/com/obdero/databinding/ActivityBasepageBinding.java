/*
 * Wraps the activity_basepage layout, whose root is a ConstraintLayout; no child views are bound,
 * so the binding only exposes that root through getRoot.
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

public final class ActivityBasepageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityBasepageBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this return the ConstraintLayout root; a true flag then adds it to
    // parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_basepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasepageBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is what rejects a null root; casting null would
    // not throw and would leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityBasepageBinding((ConstraintLayout) rootView);
  }
}

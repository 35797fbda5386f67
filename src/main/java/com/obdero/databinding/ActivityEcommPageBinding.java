/*
 * Wraps the activity_ecomm_page layout, whose only referenced view is its ConstraintLayout root.
 * The inflate overloads inflate the layout and pass the root to bind, which checks for null and
 * casts it.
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

public final class ActivityEcommPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityEcommPageBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcommPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcommPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens via addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ecomm_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcommPageBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView before the cast, and casting null succeeds, so without this
    // check a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ConstraintLayout.
    return new ActivityEcommPageBinding((ConstraintLayout) rootView);
  }
}

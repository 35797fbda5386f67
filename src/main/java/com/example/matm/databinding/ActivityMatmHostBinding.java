/*
 * Wraps the activity_matm_host layout in a typed binding whose root view is a ConstraintLayout.
 * That root is exposed both through getRoot and through the public main field. Both inflate
 * overloads inflate the layout and hand the result to bind, which casts the root and builds the
 * instance.
 */
package com.example.matm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.matm.R;

public final class ActivityMatmHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  private ActivityMatmHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatmHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatmHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the root is added
    // to parent on the next lines, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_matm_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatmHostBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the view for main, so main and rootView refer to the same
    // ConstraintLayout. A root of any other type fails here with ClassCastException.
    ConstraintLayout main = (ConstraintLayout) rootView;

    return new ActivityMatmHostBinding((ConstraintLayout) rootView, main);
  }
}

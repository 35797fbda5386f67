/*
 * Wraps the activity_ecommerce layout, whose only referenced view is its ConstraintLayout root.
 * Both inflate overloads end in bind, which rejects a null root and casts it.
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

public final class ActivityEcommerceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityEcommerceBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcommerceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcommerceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_ecommerce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcommerceBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this explicit check is the only thing that keeps a null root
    // out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout throws ClassCastException here.
    return new ActivityEcommerceBinding((ConstraintLayout) rootView);
  }
}

/*
 * Wraps the ConstraintLayout root of the activity_pscredit_card layout and exposes no child views,
 * so getRoot is its only accessor. The inflate overloads create the layout and pass its root to
 * bind, which needs no lookups.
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

public final class ActivityPscreditCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityPscreditCardBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPscreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPscreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pscredit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPscreditCardBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new ActivityPscreditCardBinding((ConstraintLayout) rootView);
  }
}

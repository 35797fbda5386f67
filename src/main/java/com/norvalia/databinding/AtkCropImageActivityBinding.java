/*
 * Binds the atk_crop_image_activity layout, whose only bound view is its root, an
 * AppCropImageView. Both inflate overloads pass the inflated view to bind, which does no child
 * lookups and stores the same object as both the root and appCropImageView.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;
import com.norvalia.cropper.AppCropImageView;

public final class AtkCropImageActivityBinding implements ViewBinding {
  @NonNull
  private final AppCropImageView rootView;

  @NonNull
  public final AppCropImageView appCropImageView;

  private AtkCropImageActivityBinding(@NonNull AppCropImageView rootView,
      @NonNull AppCropImageView appCropImageView) {
    this.rootView = rootView;
    this.appCropImageView = appCropImageView;
  }

  @Override
  @NonNull
  public AppCropImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AtkCropImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtkCropImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.atk_crop_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtkCropImageActivityBinding bind(@NonNull View rootView) {
    // With no child lookups, the only check is on the root itself, which fails early with the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type; the cast on the next line
    // repeats the same check.
    AppCropImageView appCropImageView = (AppCropImageView) rootView;

    return new AtkCropImageActivityBinding((AppCropImageView) rootView, appCropImageView);
  }
}

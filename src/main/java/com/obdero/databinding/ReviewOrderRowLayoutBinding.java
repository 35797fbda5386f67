/*
 * Wraps one inflated review_order_row_layout tree in an object with typed references to two
 * EditTexts and one ImageView under a RelativeLayout root. inflate builds the tree and passes it
 * to bind, which finds each child by id in order. bind builds the object only when all three
 * exist; otherwise it throws with the first missing view's resource name.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ReviewOrderRowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etReviewOrderKey;

  @NonNull
  public final EditText etReviewOrderValue;

  @NonNull
  public final ImageView ivDeleteOrderItem;

  /**
   * Private, so instances come only from bind after all three views have been found.
   */
  private ReviewOrderRowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etReviewOrderKey, @NonNull EditText etReviewOrderValue,
      @NonNull ImageView ivDeleteOrderItem) {
    this.rootView = rootView;
    this.etReviewOrderKey = etReviewOrderKey;
    this.etReviewOrderValue = etReviewOrderValue;
    this.ivDeleteOrderItem = ivDeleteOrderItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewOrderRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewOrderRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root itself is returned for bind. A true attachToParent
    // requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.review_order_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewOrderRowLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported after the block.
    int id;
    // Each step sets id before its search, so a break leaves id naming the view that was absent.
    // If both EditTexts were missing, only etReviewOrderKey would be reported.
    missingId: {
      id = R.id.etReviewOrderKey;
      EditText etReviewOrderKey = ViewBindings.findChildViewById(rootView, id);
      if (etReviewOrderKey == null) {
        break missingId;
      }

      id = R.id.etReviewOrderValue;
      EditText etReviewOrderValue = ViewBindings.findChildViewById(rootView, id);
      if (etReviewOrderValue == null) {
        break missingId;
      }

      id = R.id.ivDeleteOrderItem;
      ImageView ivDeleteOrderItem = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteOrderItem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after the
      // lookups succeed.
      return new ReviewOrderRowLayoutBinding((RelativeLayout) rootView, etReviewOrderKey,
          etReviewOrderValue, ivDeleteOrderItem);
    }
    // Builds the message from the package:type/entry name of the recorded id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

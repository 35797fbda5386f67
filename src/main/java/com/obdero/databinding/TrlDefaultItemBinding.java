/*
 * Binds a small list item layout (R.layout.trl_default_item) to its two TextViews, trlAmount and
 * trlFirm, under a LinearLayout root. inflate delegates to bind, which throws naming the first of
 * the two ids it cannot find.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class TrlDefaultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView trlAmount;

  @NonNull
  public final TextView trlFirm;

  private TrlDefaultItemBinding(@NonNull LinearLayout rootView, @NonNull TextView trlAmount,
      @NonNull TextView trlFirm) {
    this.rootView = rootView;
    this.trlAmount = trlAmount;
    this.trlFirm = trlFirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrlDefaultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the item is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrlDefaultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trl_default_item, parent, false);
    // When attachToParent is true, the caller must pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrlDefaultItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds whichever of the two ids was missing.
    int id;
    // If trl_amount is missing, the lookup stops at once and trl_firm is never checked.
    missingId: {
      id = R.id.trl_amount;
      TextView trlAmount = ViewBindings.findChildViewById(rootView, id);
      if (trlAmount == null) {
        break missingId;
      }

      // The trl_amount id used above is also used in the child item layout; each binding searches
      // only under its own root.
      id = R.id.trl_firm;
      TextView trlFirm = ViewBindings.findChildViewById(rootView, id);
      if (trlFirm == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the item's root is of another type.
      return new TrlDefaultItemBinding((LinearLayout) rootView, trlAmount, trlFirm);
    }
    // Turns the failing id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the roffer_plan_row layout. Both inflate methods build
 * the view tree and pass it to bind, which looks up each required child by id and throws, naming
 * the first one it cannot find. The root LinearLayout is shared: getRoot and oferLayout return the
 * same object.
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

public final class RofferPlanRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout oferLayout;

  private RofferPlanRowBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView description, @NonNull LinearLayout oferLayout) {
    this.rootView = rootView;
    this.amount = amount;
    this.description = description;
    this.oferLayout = oferLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RofferPlanRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RofferPlanRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent. A
    // non-null parent still supplies the root's layout params. If attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.roffer_plan_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RofferPlanRowBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // findChildViewById never matches rootView itself, so the root-level oferLayout comes from
      // casting the root. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout oferLayout = (LinearLayout) rootView;

      return new RofferPlanRowBinding((LinearLayout) rootView, amount, description, oferLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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

/**
 * A view binding class for the layout file {@code res/layout/discount_cust_row.xml}.
 * <p>
 * To access the root view, call {@link #getRoot()}.
 * <p>
 * To get an instance of this class, use {@link #inflate(LayoutInflater)} static method, or
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if you're inflating into an existing
 * ViewGroup that will contain this binding's root view.
 */
public final class DiscountCustRowBinding implements ViewBinding {
  /**
   * The inflated row's root, returned by getRoot(); the two TextViews below are looked up among
   * its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView serviceName;

  private DiscountCustRowBinding(@NonNull LinearLayout rootView, @NonNull TextView discount,
      @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.discount = discount;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the flag is applied by addView below. A
    // non-null parent still supplies layout params for the root. Passing attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.discount_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountCustRowBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      // The cast runs only after both children are found, so a root that is not a LinearLayout
      // throws ClassCastException, not the missing-ID error.
      return new DiscountCustRowBinding((LinearLayout) rootView, discount, serviceName);
    }
    // id still holds the lookup that failed, so the message reads like "Missing required view with
    // ID: <package>:id/service_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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
 * A view binding class for the layout file {@code res/layout/discount_mt_cust_row.xml}.
 * <p>
 * To access the root view, call {@link #getRoot()}.
 * <p>
 * To get an instance of this class, use {@link #inflate(LayoutInflater)} static method, or
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if you're inflating into an existing
 * ViewGroup that will contain this binding's root view.
 */
public final class DiscountMtCustRowBinding implements ViewBinding {
  /**
   * The inflated row's root; all four TextViews below are its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView charge;

  @NonNull
  public final TextView commision;

  @NonNull
  public final TextView serviceId;

  @NonNull
  public final TextView serviceName;

  /**
   * The arguments must follow the field order used by bind(). All four children are TextViews, so
   * swapping two arguments still compiles and binds the wrong view.
   */
  private DiscountMtCustRowBinding(@NonNull LinearLayout rootView, @NonNull TextView charge,
      @NonNull TextView commision, @NonNull TextView serviceId, @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.charge = charge;
    this.commision = commision;
    this.serviceId = serviceId;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountMtCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountMtCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens only through addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.discount_mt_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountMtCustRowBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // The lookup order (charge, commision, service_id, service_name) decides which ID is reported
    // when several are missing.
    missingId: {
      id = R.id.charge;
      TextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = R.id.commision;
      TextView commision = ViewBindings.findChildViewById(rootView, id);
      if (commision == null) {
        break missingId;
      }

      id = R.id.service_id;
      TextView serviceId = ViewBindings.findChildViewById(rootView, id);
      if (serviceId == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A non-LinearLayout root gives
      // ClassCastException rather than the missing-ID message.
      return new DiscountMtCustRowBinding((LinearLayout) rootView, charge, commision, serviceId,
          serviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the three TextViews of the discount_aeps_cust_row layout, whose root is a
 * CardView. inflate builds the tree and bind finds discount, service_id and service_name in that
 * order, throwing a NullPointerException naming the first id not found. The fields use camelCase
 * forms of the snake_case ids, serviceId for service_id and serviceName for service_name. Renaming
 * an id in the layout therefore also means changing the R.id reference here.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class DiscountAepsCustRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView serviceId;

  @NonNull
  public final TextView serviceName;

  private DiscountAepsCustRowBinding(@NonNull CardView rootView, @NonNull TextView discount,
      @NonNull TextView serviceId, @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.discount = discount;
    this.serviceId = serviceId;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountAepsCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountAepsCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, which also supplies layout params during
    // inflation.
    View root = inflater.inflate(R.layout.discount_aeps_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountAepsCustRowBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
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

      // The CardView cast comes last, after every lookup has found its view.
      return new DiscountAepsCustRowBinding((CardView) rootView, discount, serviceId, serviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

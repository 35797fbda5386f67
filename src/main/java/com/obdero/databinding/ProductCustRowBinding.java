/*
 * Gives typed access to the LinearLayout-rooted product_cust_row layout, which holds one
 * ImageView, product_img, and five TextViews. Both inflate forms create the layout and pass its
 * root to bind. bind finds each view by id in a set order, throws on the first one it cannot find,
 * and otherwise wraps them in an instance whose fields never change.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ProductCustRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView productCharge;

  @NonNull
  public final TextView productDiscount;

  @NonNull
  public final ImageView productImg;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  /**
   * Private, so every instance has already passed the null checks in bind.
   */
  private ProductCustRowBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull TextView productCharge, @NonNull TextView productDiscount,
      @NonNull ImageView productImg, @NonNull TextView productName, @NonNull TextView productPrice) {
    this.rootView = rootView;
    this.description = description;
    this.productCharge = productCharge;
    this.productDiscount = productDiscount;
    this.productImg = productImg;
    this.productName = productName;
    this.productPrice = productPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is built without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for its layout parameters; the row is attached by the
    // addView below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.product_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCustRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks straight to the throw with id still holding that lookup's id;
    // if product_discount is absent, product_img, product_name and product_price are never looked
    // up and the message names product_discount.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.product_charge;
      TextView productCharge = ViewBindings.findChildViewById(rootView, id);
      if (productCharge == null) {
        break missingId;
      }

      id = R.id.product_discount;
      TextView productDiscount = ViewBindings.findChildViewById(rootView, id);
      if (productDiscount == null) {
        break missingId;
      }

      id = R.id.product_img;
      ImageView productImg = ViewBindings.findChildViewById(rootView, id);
      if (productImg == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout, or it throws
      // ClassCastException.
      return new ProductCustRowBinding((LinearLayout) rootView, description, productCharge,
          productDiscount, productImg, productName, productPrice);
    }
    // The numeric id becomes its resource name so the message points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the eight required views of the row_productsdetails layout, whose root is a ScrollView, to
 * final public fields. The inflate methods create the view tree and hand it to bind. bind checks
 * each id in a fixed order and either returns a binding with every field set or throws at the
 * first missing view. A half-filled binding never reaches a caller. getRoot gives the ScrollView
 * for placing in a container.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class RowProductsdetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnbynow;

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

  @NonNull
  public final TextView txtTotalamt;

  private RowProductsdetailsBinding(@NonNull ScrollView rootView, @NonNull Button btnbynow,
      @NonNull TextView description, @NonNull TextView productCharge,
      @NonNull TextView productDiscount, @NonNull ImageView productImg,
      @NonNull TextView productName, @NonNull TextView productPrice, @NonNull TextView txtTotalamt) {
    this.rootView = rootView;
    this.btnbynow = btnbynow;
    this.description = description;
    this.productCharge = productCharge;
    this.productDiscount = productDiscount;
    this.productImg = productImg;
    this.productName = productName;
    this.productPrice = productPrice;
    this.txtTotalamt = txtTotalamt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProductsdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProductsdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, LayoutInflater would return parent instead of the inflated
    // ScrollView. Passing false and attaching by hand below keeps root as the layout's own root
    // for bind.
    View root = inflater.inflate(R.layout.row_productsdetails, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, so that combination needs a real
      // container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProductsdetailsBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.btnbynow;
      // Each lookup's type comes from the local it is assigned to. If the view with this id is not
      // a Button, the assignment throws ClassCastException instead of breaking to missingId.
      Button btnbynow = ViewBindings.findChildViewById(rootView, id);
      if (btnbynow == null) {
        break missingId;
      }

      // Checks run in a fixed order, so if description and product_price are both missing the
      // message names description, the first one reached.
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

      id = R.id.txt_totalamt;
      TextView txtTotalamt = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalamt == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after all eight lookups succeed, so a missing child is
      // reported before a wrong root type would be.
      return new RowProductsdetailsBinding((ScrollView) rootView, btnbynow, description,
          productCharge, productDiscount, productImg, productName, productPrice, txtTotalamt);
    }
    // The numeric id becomes its resource name, for example com.obdero:id/txt_totalamt, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to thirteen views of the product_custom_row layout under a LinearLayout root:
 * the cardTable2 TableLayout, the img_download ImageView and eleven TextViews. inflate builds the
 * layout and passes its root to bind, which resolves the thirteen ids one after another and stops
 * at the first that is missing. A successful bind yields an instance whose public final fields are
 * set once by the private constructor and read directly by callers.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ProductCustomRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final TextView oprid;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderID;

  @NonNull
  public final TextView prodDiscount;

  @NonNull
  public final TextView prodStatus;

  @NonNull
  public final TextView productMRP;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productQuantity;

  @NonNull
  public final TextView shipCharge;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView txtCompiant;

  /**
   * The parameters come in the same order in which bind looks the views up, so adding a view means
   * adding a matching lookup, parameter and field.
   */
  private ProductCustomRowBinding(@NonNull LinearLayout rootView, @NonNull TableLayout cardTable2,
      @NonNull ImageView imgDownload, @NonNull TextView oprid, @NonNull TextView orderDate,
      @NonNull TextView orderID, @NonNull TextView prodDiscount, @NonNull TextView prodStatus,
      @NonNull TextView productMRP, @NonNull TextView productName,
      @NonNull TextView productQuantity, @NonNull TextView shipCharge,
      @NonNull TextView totalAmount, @NonNull TextView txtCompiant) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.imgDownload = imgDownload;
    this.oprid = oprid;
    this.orderDate = orderDate;
    this.orderID = orderID;
    this.prodDiscount = prodDiscount;
    this.prodStatus = prodStatus;
    this.productMRP = productMRP;
    this.productName = productName;
    this.productQuantity = productQuantity;
    this.shipCharge = shipCharge;
    this.totalAmount = totalAmount;
    this.txtCompiant = txtCompiant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent for its layout parameters but told not to attach; addView below
    // attaches on request, and with attachToParent true a null parent fails there.
    View root = inflater.inflate(R.layout.product_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCustomRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each of the thirteen checks breaks to the throw below on a null, leaving id on the failed
    // lookup; if orderDate is missing, orderID and every view after it go unchecked and only
    // orderDate is reported, so fixing one missing view can reveal the next.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.img_download;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.oprid;
      TextView oprid = ViewBindings.findChildViewById(rootView, id);
      if (oprid == null) {
        break missingId;
      }

      id = R.id.orderDate;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderID;
      TextView orderID = ViewBindings.findChildViewById(rootView, id);
      if (orderID == null) {
        break missingId;
      }

      id = R.id.prodDiscount;
      TextView prodDiscount = ViewBindings.findChildViewById(rootView, id);
      if (prodDiscount == null) {
        break missingId;
      }

      id = R.id.prodStatus;
      TextView prodStatus = ViewBindings.findChildViewById(rootView, id);
      if (prodStatus == null) {
        break missingId;
      }

      id = R.id.productMRP;
      TextView productMRP = ViewBindings.findChildViewById(rootView, id);
      if (productMRP == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productQuantity;
      TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      id = R.id.shipCharge;
      TextView shipCharge = ViewBindings.findChildViewById(rootView, id);
      if (shipCharge == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.txt_compiant;
      TextView txtCompiant = ViewBindings.findChildViewById(rootView, id);
      if (txtCompiant == null) {
        break missingId;
      }

      // All thirteen views have been found by this point; the root itself must be a LinearLayout
      // or this cast throws ClassCastException.
      return new ProductCustomRowBinding((LinearLayout) rootView, cardTable2, imgDownload, oprid,
          orderDate, orderID, prodDiscount, prodStatus, productMRP, productName, productQuantity,
          shipCharge, totalAmount, txtCompiant);
    }
    // getResourceName converts the stored id into a readable package:type/entry string, so when a
    // row layout lacks one of the thirteen ids the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated activity_product_buy layout with a LinearLayout root and holds typed
 * references to sixteen views found by id, plus the root again under androidCoordinatorLayout.
 * inflate creates the tree and delegates to bind. bind casts the root first, then looks up the
 * sixteen child views in a fixed order, stopping at the first one not found and throwing with its
 * resource name. Only a fully resolved set of views reaches the private constructor, so every
 * field of a returned binding is non-null.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityProductBuyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view itself, typed as LinearLayout. It is the same object that getRoot returns,
   * not a child.
   */
  @NonNull
  public final LinearLayout androidCoordinatorLayout;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final EditText custAddress;

  @NonNull
  public final EditText custEmail;

  @NonNull
  public final EditText custMobNo;

  @NonNull
  public final EditText custName;

  /**
   * custRadio and retailerRadio are both found from rootView independently of radioGroup1, so the
   * binding does not check that they are nested in it.
   */
  @NonNull
  public final RadioButton custRadio;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Found by id under the LinearLayout root, so it is a descendant view and not the root.
   */
  @NonNull
  public final NestedScrollView nestedscrollview;

  @NonNull
  public final EditText quantity;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton retailerRadio;

  @NonNull
  public final LinearLayout rtypeRadio;

  @NonNull
  public final TextView selProdName;

  @NonNull
  public final TextView selProdPrice;

  @NonNull
  public final EditText shippingAddress;

  /**
   * Private, so bind is the only caller and each instance holds seventeen non-null view
   * references.
   */
  private ActivityProductBuyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout androidCoordinatorLayout, @NonNull Button btnBuy,
      @NonNull EditText custAddress, @NonNull EditText custEmail, @NonNull EditText custMobNo,
      @NonNull EditText custName, @NonNull RadioButton custRadio, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView nestedscrollview,
      @NonNull EditText quantity, @NonNull RadioGroup radioGroup1,
      @NonNull RadioButton retailerRadio, @NonNull LinearLayout rtypeRadio,
      @NonNull TextView selProdName, @NonNull TextView selProdPrice,
      @NonNull EditText shippingAddress) {
    this.rootView = rootView;
    this.androidCoordinatorLayout = androidCoordinatorLayout;
    this.btnBuy = btnBuy;
    this.custAddress = custAddress;
    this.custEmail = custEmail;
    this.custMobNo = custMobNo;
    this.custName = custName;
    this.custRadio = custRadio;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.nestedscrollview = nestedscrollview;
    this.quantity = quantity;
    this.radioGroup1 = radioGroup1;
    this.retailerRadio = retailerRadio;
    this.rtypeRadio = rtypeRadio;
    this.selProdName = selProdName;
    this.selProdPrice = selProdPrice;
    this.shippingAddress = shippingAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root. When attachToParent is true the root
    // is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_product_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductBuyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks past the return to the throw. For example, if quantity is absent,
    // the nine lookups before it have succeeded and the error names quantity, even if later views
    // are missing too.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws a
      // ClassCastException before any missing-view check. The later cast of the same object then
      // cannot fail.
      LinearLayout androidCoordinatorLayout = (LinearLayout) rootView;

      id = R.id.btn_buy;
      // findChildViewById returns null when no view with this id is found under rootView. A view
      // that has the id but is not a Button throws a ClassCastException here instead.
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.cust_address;
      EditText custAddress = ViewBindings.findChildViewById(rootView, id);
      if (custAddress == null) {
        break missingId;
      }

      id = R.id.cust_email;
      EditText custEmail = ViewBindings.findChildViewById(rootView, id);
      if (custEmail == null) {
        break missingId;
      }

      id = R.id.cust_mob_no;
      EditText custMobNo = ViewBindings.findChildViewById(rootView, id);
      if (custMobNo == null) {
        break missingId;
      }

      id = R.id.cust_name;
      EditText custName = ViewBindings.findChildViewById(rootView, id);
      if (custName == null) {
        break missingId;
      }

      id = R.id.custRadio;
      RadioButton custRadio = ViewBindings.findChildViewById(rootView, id);
      if (custRadio == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nestedscrollview;
      NestedScrollView nestedscrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedscrollview == null) {
        break missingId;
      }

      id = R.id.quantity;
      EditText quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      // A view with this id that is not a RadioGroup fails at the assignment with a
      // ClassCastException, not with a missing-view error.
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.retailerRadio;
      RadioButton retailerRadio = ViewBindings.findChildViewById(rootView, id);
      if (retailerRadio == null) {
        break missingId;
      }

      id = R.id.rtypeRadio;
      // rtypeRadio is typed as a LinearLayout, so the view with this id must be a LinearLayout or
      // the assignment throws.
      LinearLayout rtypeRadio = ViewBindings.findChildViewById(rootView, id);
      if (rtypeRadio == null) {
        break missingId;
      }

      id = R.id.sel_prod_name;
      TextView selProdName = ViewBindings.findChildViewById(rootView, id);
      if (selProdName == null) {
        break missingId;
      }

      id = R.id.sel_prod_price;
      TextView selProdPrice = ViewBindings.findChildViewById(rootView, id);
      if (selProdPrice == null) {
        break missingId;
      }

      id = R.id.shipping_address;
      EditText shippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return non-null, and the root is passed twice: once
      // as rootView and once as androidCoordinatorLayout.
      return new ActivityProductBuyBinding((LinearLayout) rootView, androidCoordinatorLayout,
          btnBuy, custAddress, custEmail, custMobNo, custName, custRadio, imageView, linearLayout,
          nestedscrollview, quantity, radioGroup1, retailerRadio, rtypeRadio, selProdName,
          selProdPrice, shippingAddress);
    }
    // Converts the numeric id to its resource name, of the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws for only the first missing view found, and none of the references found before it are
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

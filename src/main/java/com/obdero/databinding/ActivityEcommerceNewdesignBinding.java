/*
 * Holds typed references to the views of the activity_ecommerce_newdesign layout: a
 * ConstraintLayout root holding a spinner, a ListView, a LinearLayout, a RecyclerView and a text
 * view. Callers inflate the layout through one of the inflate overloads, which end in bind, or
 * pass an already inflated root to bind directly. bind looks up all five children before
 * constructing the instance, so none of the public fields is ever null. A missing child makes bind
 * throw a NullPointerException naming the first one not found.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityEcommerceNewdesignBinding implements ViewBinding {
  /**
   * Private; reachable only through getRoot, and no public field aliases it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner categoryList;

  @NonNull
  public final ListView lvcategoryList;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final RecyclerView productListview;

  @NonNull
  public final TextView tvOperlist;

  private ActivityEcommerceNewdesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner categoryList, @NonNull ListView lvcategoryList,
      @NonNull LinearLayout productLayout, @NonNull RecyclerView productListview,
      @NonNull TextView tvOperlist) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.lvcategoryList = lvcategoryList;
    this.productLayout = productLayout;
    this.productListview = productListview;
    this.tvOperlist = tvOperlist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcommerceNewdesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcommerceNewdesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the parent is used only for layout params; the real
    // attach, if requested, is the addView below.
    View root = inflater.inflate(R.layout.activity_ecommerce_newdesign, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcommerceNewdesignBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run categoryList, lvcategoryList, product_layout, product_listview, tv_operlist; id
    // tracks the current one, so e.g. if lvcategoryList and tv_operlist are both missing the block
    // breaks at lvcategoryList and only that ID is reported.
    missingId: {
      id = R.id.categoryList;
      Spinner categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.lvcategoryList;
      ListView lvcategoryList = ViewBindings.findChildViewById(rootView, id);
      if (lvcategoryList == null) {
        break missingId;
      }

      id = R.id.product_layout;
      LinearLayout productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.product_listview;
      RecyclerView productListview = ViewBindings.findChildViewById(rootView, id);
      if (productListview == null) {
        break missingId;
      }

      id = R.id.tv_operlist;
      TextView tvOperlist = ViewBindings.findChildViewById(rootView, id);
      if (tvOperlist == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all five lookups succeed; a root of another
      // type throws ClassCastException here instead of the missing-view message.
      return new ActivityEcommerceNewdesignBinding((ConstraintLayout) rootView, categoryList,
          lvcategoryList, productLayout, productListview, tvOperlist);
    }
    // getResourceName turns the failing numeric ID into its full resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

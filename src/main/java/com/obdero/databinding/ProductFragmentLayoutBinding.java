/*
 * Wraps the views of the product_fragment_layout resource in one object with typed references,
 * either by inflating the layout or by binding a tree that is already inflated. Both inflate
 * overloads end in bind, which finds the list view by id and throws, naming the missing resource,
 * if it is absent, so an instance always has every field set.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ProductFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView productListview;

  @NonNull
  public final LinearLayout reportLayout;

  private ProductFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView productListview, @NonNull LinearLayout reportLayout) {
    this.rootView = rootView;
    this.productListview = productListview;
    this.reportLayout = reportLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent,
    // which is what bind needs; the parent still supplies layout params. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.product_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFragmentLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported after the block.
    int id;
    missingId: {
      id = R.id.product_listview;
      ListView productListview = ViewBindings.findChildViewById(rootView, id);
      if (productListview == null) {
        break missingId;
      }

      // The report layout is the root view itself, so it needs no lookup and can never be the
      // missing view.
      LinearLayout reportLayout = (LinearLayout) rootView;

      return new ProductFragmentLayoutBinding((LinearLayout) rootView, productListview,
          reportLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

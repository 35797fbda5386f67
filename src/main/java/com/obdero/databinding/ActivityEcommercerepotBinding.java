/*
 * Wraps the inflated report layout so callers get typed references to its container, product list,
 * message text and root instead of looking each one up by id. inflate turns the layout resource
 * into a view tree and hands its root to bind. bind finds each required child under that root and
 * only then calls the private constructor. All fields are final and set once, so a binding stays
 * tied to the one view tree it was built from.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityEcommercerepotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final RelativeLayout reportLayout;

  @NonNull
  public final RecyclerView rvProductStatus;

  @NonNull
  public final TextView tvnoservuce;

  private ActivityEcommercerepotBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container1, @NonNull RelativeLayout reportLayout,
      @NonNull RecyclerView rvProductStatus, @NonNull TextView tvnoservuce) {
    this.rootView = rootView;
    this.container1 = container1;
    this.reportLayout = reportLayout;
    this.rvProductStatus = rvProductStatus;
    this.tvnoservuce = tvnoservuce;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcommercerepotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcommercerepotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view by hand makes the inflater return
    // the inflated root itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_ecommercerepot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcommercerepotBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      // The child search only looks below the root, so the report layout is the root view itself,
      // taken by cast. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout reportLayout = (RelativeLayout) rootView;

      id = R.id.rv_productStatus;
      RecyclerView rvProductStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvProductStatus == null) {
        break missingId;
      }

      id = R.id.tvnoservuce;
      TextView tvnoservuce = ViewBindings.findChildViewById(rootView, id);
      if (tvnoservuce == null) {
        break missingId;
      }

      return new ActivityEcommercerepotBinding((RelativeLayout) rootView, container1, reportLayout,
          rvProductStatus, tvnoservuce);
    }
    // id still holds the lookup that failed; for example, if container1 is found but the list is
    // absent, the message names rv_productStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

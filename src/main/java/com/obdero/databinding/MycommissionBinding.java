/*
 * Gives typed access to the views of the mycommission layout: a CoordinatorLayout root, a
 * TableFixHeaders table, a search ImageView and two date TextViews. The inflate overloads build
 * the layout and pass its root to bind. bind looks up each required child by id, then either
 * returns the binding or throws with the name of the first id it could not find.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.tablefixheaders.TableFixHeaders;
import com.obdero.R;

public final class MycommissionBinding implements ViewBinding {
  /**
   * Both this field and coordinatorLayout are set from the same rootView, so they reference one
   * object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TableFixHeaders discountTable;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  private MycommissionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TableFixHeaders discountTable,
      @NonNull ImageView imgsearch, @NonNull TextView setTrnFromdate,
      @NonNull TextView setTrnTodate) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.discountTable = discountTable;
    this.imgsearch = imgsearch;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MycommissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MycommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attach set it would return the parent, and
    // bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.mycommission, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MycommissionBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still holding the lookup that failed, and lookups stop at
    // the first miss. If imgsearch is absent, the message names it and the date views are never
    // searched.
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.discount_table;
      TableFixHeaders discountTable = ViewBindings.findChildViewById(rootView, id);
      if (discountTable == null) {
        break missingId;
      }

      id = R.id.imgsearch;
      ImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.setTrnFromdate;
      TextView setTrnFromdate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnFromdate == null) {
        break missingId;
      }

      id = R.id.setTrnTodate;
      TextView setTrnTodate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnTodate == null) {
        break missingId;
      }

      return new MycommissionBinding((CoordinatorLayout) rootView, coordinatorLayout,
          discountTable, imgsearch, setTrnFromdate, setTrnTodate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * A view binding class for the layout file {@code res/layout/discount_matrix.xml}.
 * <p>
 * To access the root view, call {@link #getRoot()}.
 * <p>
 * To get an instance of this class, use {@link #inflate(LayoutInflater)} static method, or
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if you're inflating into an existing
 * ViewGroup that will contain this binding's root view.
 */
public final class DiscountMatrixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Spinner compspinner;

  /**
   * This is the same object as rootView, exposed under its own name next to getRoot().
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView rvRpt;

  private DiscountMatrixBinding(@NonNull CoordinatorLayout rootView, @NonNull Spinner compspinner,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView rvRpt) {
    this.rootView = rootView;
    this.compspinner = compspinner;
    this.coordinatorLayout = coordinatorLayout;
    this.rvRpt = rvRpt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as in the one-argument overload, the root's layout_ attributes are not
    // turned into layout params.
    View root = inflater.inflate(R.layout.discount_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountMatrixBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups run compspinner, then rv_rpt. Only the first absent ID is reported, so two missing
    // views surface one at a time.
    missingId: {
      id = R.id.compspinner;
      Spinner compspinner = ViewBindings.findChildViewById(rootView, id);
      if (compspinner == null) {
        break missingId;
      }

      // This field comes from the root itself rather than a lookup, since the child lookup
      // searches only descendants. The cast comes before the rv_rpt lookup, so a wrong root type
      // fails with ClassCastException even when rv_rpt is also missing.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.rv_rpt;
      RecyclerView rvRpt = ViewBindings.findChildViewById(rootView, id);
      if (rvRpt == null) {
        break missingId;
      }

      return new DiscountMatrixBinding((CoordinatorLayout) rootView, compspinner,
          coordinatorLayout, rvRpt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

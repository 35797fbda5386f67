/*
 * Gives typed access to the views of the activity_aeps_settelment_report layout: a
 * CoordinatorLayout root holding an ImageView, an AutoCompleteTextView, a RecyclerView and four
 * TextViews. bind is the single place that creates an instance. It walks the required IDs in order
 * and returns a fully populated binding when all are present; otherwise it throws a
 * NullPointerException naming the first missing one. The inflate overloads only create the view
 * tree before delegating to bind.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityAepsSettelmentReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Set from the root view, not from a lookup, so it always refers to the same CoordinatorLayout
   * that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final RecyclerView rvRpt;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TextView trStatus;

  @NonNull
  public final TextView tvnoservuce;

  private ActivityAepsSettelmentReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imgsearch,
      @NonNull AutoCompleteTextView memberAutocomplete, @NonNull RecyclerView rvRpt,
      @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate, @NonNull TextView trStatus,
      @NonNull TextView tvnoservuce) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.memberAutocomplete = memberAutocomplete;
    this.rvRpt = rvRpt;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.trStatus = trStatus;
    this.tvnoservuce = tvnoservuce;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAepsSettelmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAepsSettelmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind requires; parent, if
    // given, only contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_aeps_settelment_report, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAepsSettelmentReportBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // Casting first means a root that is not a CoordinatorLayout raises ClassCastException even
      // if all children exist.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.imgsearch;
      ImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      // Each assignment to id precedes its lookup, keeping id pointing at the view being searched
      // when a break occurs.
      id = R.id.member_autocomplete;
      AutoCompleteTextView memberAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.rv_rpt;
      RecyclerView rvRpt = ViewBindings.findChildViewById(rootView, id);
      if (rvRpt == null) {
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

      id = R.id.trStatus;
      TextView trStatus = ViewBindings.findChildViewById(rootView, id);
      if (trStatus == null) {
        break missingId;
      }

      id = R.id.tvnoservuce;
      TextView tvnoservuce = ViewBindings.findChildViewById(rootView, id);
      if (tvnoservuce == null) {
        break missingId;
      }

      // rootView is cast again for the root field; the same object also fills coordinatorLayout.
      return new ActivityAepsSettelmentReportBinding((CoordinatorLayout) rootView, coordinatorLayout,
          imgsearch, memberAutocomplete, rvRpt, setTrnFromdate, setTrnTodate, trStatus, tvnoservuce);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

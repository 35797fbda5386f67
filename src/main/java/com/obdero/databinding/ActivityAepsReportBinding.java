/*
 * Holds direct references to the views of the activity_aeps_report layout, whose root is a
 * CoordinatorLayout. The inflate overloads build the view tree and pass it to bind. bind looks up
 * each required child by ID and, if all are found, hands them to the private constructor. The
 * first absent child ends the search with an exception naming its resource. Because only bind
 * creates instances, every field is set once and is never null.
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

public final class ActivityAepsReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not found by ID: bind stores the root view itself here, so this field and rootView are the
   * same object.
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

  private ActivityAepsReportBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityAepsReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAepsReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated with attachToRoot false, so parent only supplies layout
    // parameters and the call returns the inflated root rather than the parent; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_aeps_report, parent, false);
    // A true flag needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAepsReportBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of another type fails with ClassCastException
      // before missing children are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found.
      id = R.id.imgsearch;
      ImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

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

      return new ActivityAepsReportBinding((CoordinatorLayout) rootView, coordinatorLayout, imgsearch,
          memberAutocomplete, rvRpt, setTrnFromdate, setTrnTodate, trStatus, tvnoservuce);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, so the
    // message names the absent view, for example its rv_rpt entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

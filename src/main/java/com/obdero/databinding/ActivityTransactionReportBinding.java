/*
 * Provides typed references to the transaction report layout. Its CoordinatorLayout root holds an
 * app bar, tabs, a ViewPager, date and status text views, a search image and a RelativeLayout.
 * Views come from inflate, which inflates activity_transaction_report and can attach it, or from
 * bind on an existing view. bind looks up nine children by id and stops at the first absent one.
 * The coordinatorLayout field is not looked up; it is the root itself.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obdero.R;

public final class ActivityTransactionReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView calendarDateDisplay;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by an id lookup, so
   * this field and getRoot refer to one view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView trStatus;

  private ActivityTransactionReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout allstatus, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView calendarDateDisplay, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView imgsearch, @NonNull ViewPager pager, @NonNull TextView setTrnFromdate,
      @NonNull TextView setTrnTodate, @NonNull TabLayout tabs, @NonNull TextView trStatus) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.appBarLayout = appBarLayout;
    this.calendarDateDisplay = calendarDateDisplay;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.pager = pager;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.tabs = tabs;
    this.trStatus = trStatus;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the CoordinatorLayout itself is returned. A null parent
    // with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.activity_transaction_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks to the throw after the block with id still set to the id just
    // tried. Only full success returns.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = ViewBindings.findChildViewById(rootView, id);
      if (allstatus == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.calendar_date_display;
      TextView calendarDateDisplay = ViewBindings.findChildViewById(rootView, id);
      if (calendarDateDisplay == null) {
        break missingId;
      }

      // This step has no lookup and no null check, and it leaves id unchanged. If the root is not
      // a CoordinatorLayout, the cast throws ClassCastException here, before any later lookup
      // runs.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.imgsearch;
      ImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // If every earlier view is found but setTrnFromdate is absent, id holds R.id.setTrnFromdate,
      // and setTrnTodate, tabs and trStatus are skipped.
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

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.trStatus;
      TextView trStatus = ViewBindings.findChildViewById(rootView, id);
      if (trStatus == null) {
        break missingId;
      }

      // The root is cast a second time here. The earlier cast has already shown that it succeeds.
      return new ActivityTransactionReportBinding((CoordinatorLayout) rootView, allstatus,
          appBarLayout, calendarDateDisplay, coordinatorLayout, imgsearch, pager, setTrnFromdate,
          setTrnTodate, tabs, trStatus);
    }
    // Only the first missing id reaches this message, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

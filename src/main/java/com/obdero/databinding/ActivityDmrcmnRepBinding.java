/*
 * Holds typed references to the views of the activity_dmrcmn_rep layout: a CoordinatorLayout root
 * holding a RelativeLayout, an image view, an auto-complete field, three edit texts, a
 * RecyclerView and four text views. The root is exposed twice, through getRoot and through the
 * public coordinatorLayout field. Both inflate overloads inflate the layout and delegate to bind,
 * which can also wrap an already inflated root. bind resolves the eleven children in a fixed order
 * and stops at the first missing one with a NullPointerException naming it. Every instance it
 * returns therefore has all fields non-null.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityDmrcmnRepBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind stores the same object in coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  /**
   * Filled by bind with the root view itself rather than by an ID lookup, so it always equals
   * getRoot().
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final EditText mtTrnId;

  @NonNull
  public final EditText recepientMob;

  @NonNull
  public final RecyclerView rvRpt;

  @NonNull
  public final EditText senderMob;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TextView trStatus;

  @NonNull
  public final TextView tvnodata;

  /**
   * Stores each argument unchanged; the parameter order must match the argument order in bind,
   * because several parameters share a type and a swap would still compile.
   */
  private ActivityDmrcmnRepBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout allstatus, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView imgsearch, @NonNull AutoCompleteTextView memberAutocomplete,
      @NonNull EditText mtTrnId, @NonNull EditText recepientMob, @NonNull RecyclerView rvRpt,
      @NonNull EditText senderMob, @NonNull TextView setTrnFromdate,
      @NonNull TextView setTrnTodate, @NonNull TextView trStatus, @NonNull TextView tvnodata) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.memberAutocomplete = memberAutocomplete;
    this.mtTrnId = mtTrnId;
    this.recepientMob = recepientMob;
    this.rvRpt = rvRpt;
    this.senderMob = senderMob;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.trStatus = trStatus;
    this.tvnodata = tvnodata;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDmrcmnRepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmrcmnRepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater only borrows the parent's layout params;
    // the conditional addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_dmrcmn_rep, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmrcmnRepBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id is overwritten before each of the eleven lookups, so after a break it holds the ID that
    // failed; e.g. if allstatus, imgsearch and member_autocomplete are found but mtTrnId is not,
    // the message names mtTrnId and the remaining seven views are never searched.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = ViewBindings.findChildViewById(rootView, id);
      if (allstatus == null) {
        break missingId;
      }

      // This cast runs after only the allstatus lookup has passed; a root that is not a
      // CoordinatorLayout throws ClassCastException here, before the other lookups.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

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

      id = R.id.mtTrnId;
      EditText mtTrnId = ViewBindings.findChildViewById(rootView, id);
      if (mtTrnId == null) {
        break missingId;
      }

      id = R.id.recepientMob;
      EditText recepientMob = ViewBindings.findChildViewById(rootView, id);
      if (recepientMob == null) {
        break missingId;
      }

      id = R.id.rv_rpt;
      RecyclerView rvRpt = ViewBindings.findChildViewById(rootView, id);
      if (rvRpt == null) {
        break missingId;
      }

      id = R.id.senderMob;
      EditText senderMob = ViewBindings.findChildViewById(rootView, id);
      if (senderMob == null) {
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

      id = R.id.tvnodata;
      TextView tvnodata = ViewBindings.findChildViewById(rootView, id);
      if (tvnodata == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as coordinatorLayout, so both fields
      // refer to the same view.
      return new ActivityDmrcmnRepBinding((CoordinatorLayout) rootView, allstatus,
          coordinatorLayout, imgsearch, memberAutocomplete, mtTrnId, recepientMob, rvRpt,
          senderMob, setTrnFromdate, setTrnTodate, trStatus, tvnodata);
    }
    // Maps the failing ID back to its full resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_ipcreditcard_report layout: under a CoordinatorLayout root it exposes a
 * RelativeLayout, an ImageView, an AutoCompleteTextView, two EditTexts, a RecyclerView and four
 * TextViews, and exposes the root a second time as coordinatorLayout. inflate builds the tree and
 * hands it to bind; bind resolves each of the ten ids in turn and only then calls the private
 * constructor, so no field of an instance is null. A missing id ends in a NullPointerException
 * carrying that id's resource name.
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

public final class ActivityIpcreditcardReportBinding implements ViewBinding {
  /**
   * Holds the same object as coordinatorLayout; getRoot returns this reference.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  /**
   * Never looked up by id: bind fills it from the root view itself, so code that changes it also
   * changes what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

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

  private ActivityIpcreditcardReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout allstatus, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView imgsearch, @NonNull AutoCompleteTextView memberAutocomplete,
      @NonNull EditText recepientMob, @NonNull RecyclerView rvRpt, @NonNull EditText senderMob,
      @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate, @NonNull TextView trStatus,
      @NonNull TextView tvnodata) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.memberAutocomplete = memberAutocomplete;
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
  public static ActivityIpcreditcardReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpcreditcardReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the inflater only builds layout params from parent; the manual
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_ipcreditcard_report, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or a NullPointerException is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpcreditcardReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it names the view that was missing; with
    // several missing, the first in this order wins.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = ViewBindings.findChildViewById(rootView, id);
      if (allstatus == null) {
        break missingId;
      }

      // The root stands in for the coordinatorLayout id, so there is no search and no null check.
      // This cast runs after allstatus is found, so a root of another class throws
      // ClassCastException here before the remaining ids are checked.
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

      id = R.id.recepientMob;
      EditText recepientMob = ViewBindings.findChildViewById(rootView, id);
      if (recepientMob == null) {
        break missingId;
      }

      id = R.id.rv_rpt;
      // The generic lookup is cast to RecyclerView on assignment; a view with this id but another
      // class throws ClassCastException, not the missing-id error.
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

      // rootView and coordinatorLayout receive the same reference; the cast here repeats the one
      // made above.
      return new ActivityIpcreditcardReportBinding((CoordinatorLayout) rootView, allstatus,
          coordinatorLayout, imgsearch, memberAutocomplete, recepientMob, rvRpt, senderMob,
          setTrnFromdate, setTrnTodate, trStatus, tvnodata);
    }
    // The name is looked up from the id left by the failed step, e.g. a missing tvnodata yields a
    // message ending in id/tvnodata.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

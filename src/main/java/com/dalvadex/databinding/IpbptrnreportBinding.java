/*
 * Inflates a report layout and finds its required child views by ID, keeping each one in a public
 * final field so callers reach the widgets without further lookups. Both inflate overloads end in
 * bind, which checks the IDs one after another and throws on the first that is absent. The root
 * must itself be a CoordinatorLayout, and it is stored twice: as the private root and as the
 * coordinatorLayout field.
 */
package com.dalvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class IpbptrnreportBinding implements ViewBinding {

  private final CoordinatorLayout rootView;

  public final RelativeLayout allstatus;

  public final CoordinatorLayout coordinatorLayout;

  public final ImageView imgsearch;

  public final AutoCompleteTextView memberAutocomplete;

  public final EditText recepientMob;

  public final RecyclerView rvRpt;

  public final EditText senderMob;

  public final TextView setTrnFromdate;

  public final TextView setTrnTodate;

  public final TextView trStatus;

  public final TextView tvnodata;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a view.
   */
  private IpbptrnreportBinding(CoordinatorLayout rootView, RelativeLayout allstatus,
      CoordinatorLayout coordinatorLayout, ImageView imgsearch,
      AutoCompleteTextView memberAutocomplete, EditText recepientMob, RecyclerView rvRpt,
      EditText senderMob, TextView setTrnFromdate, TextView setTrnTodate, TextView trStatus,
      TextView tvnodata) {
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
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no layout params from a parent, and it is never
   * attached.
   */
  public static IpbptrnreportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IpbptrnreportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so the addView below is the only attach path;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.ipbptrnreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IpbptrnreportBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's ID, so the code after the block can name it.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = ViewBindings.findChildViewById(rootView, id);
      if (allstatus == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of any other type throws
      // ClassCastException here, before the remaining lookups run.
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

      // Reached only when all ten lookups have found their views.
      return new IpbptrnreportBinding((CoordinatorLayout) rootView, allstatus, coordinatorLayout,
          imgsearch, memberAutocomplete, recepientMob, rvRpt, senderMob, setTrnFromdate,
          setTrnTodate, trStatus, tvnodata);
    }
    // getResourceName turns the numeric ID into a readable resource name, so the exception names
    // only the first view found missing, not all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

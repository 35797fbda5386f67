/*
 * Holds typed references to the views of the activity_voucherinput layout so callers reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass it to bind, which
 * finds eight children by ID and only then calls the private constructor, so every public field is
 * assigned once and is non-null. The root CoordinatorLayout is exposed twice, through getRoot()
 * and the coordinatorLayout field, and both refer to the same object.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityVoucherinputBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView calendarDateDisplay;

  /**
   * Not found by ID: bind casts the root view into this field, so it is the same instance that
   * getRoot() returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final LinearLayout outstandinglayout;

  @NonNull
  public final RadioButton rDMR;

  @NonNull
  public final RadioButton rRegular;

  @NonNull
  public final RecyclerView rcReportList;

  @NonNull
  public final TextView txtTtloutstanding;

  @NonNull
  public final RadioGroup walletGroup;

  private ActivityVoucherinputBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView calendarDateDisplay, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AutoCompleteTextView memberAutocomplete, @NonNull LinearLayout outstandinglayout,
      @NonNull RadioButton rDMR, @NonNull RadioButton rRegular, @NonNull RecyclerView rcReportList,
      @NonNull TextView txtTtloutstanding, @NonNull RadioGroup walletGroup) {
    this.rootView = rootView;
    this.calendarDateDisplay = calendarDateDisplay;
    this.coordinatorLayout = coordinatorLayout;
    this.memberAutocomplete = memberAutocomplete;
    this.outstandinglayout = outstandinglayout;
    this.rDMR = rDMR;
    this.rRegular = rRegular;
    this.rcReportList = rcReportList;
    this.txtTtloutstanding = txtTtloutstanding;
    this.walletGroup = walletGroup;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherinputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout parameters are not built for any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only shapes the root's layout parameters, and
    // attaching is done by hand below. With attachToParent true, a null parent makes addView throw
    // a NullPointerException.
    View root = inflater.inflate(R.layout.activity_voucherinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherinputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a null result breaks out of the block, it
      // names the view that was missing; if member_autocomplete is absent, for instance, the break
      // leaves id at R.id.member_autocomplete.
      id = R.id.calendar_date_display;
      TextView calendarDateDisplay = ViewBindings.findChildViewById(rootView, id);
      if (calendarDateDisplay == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only among the
      // root's descendants; a root of another class fails here with ClassCastException instead of
      // the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.member_autocomplete;
      AutoCompleteTextView memberAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.outstandinglayout;
      LinearLayout outstandinglayout = ViewBindings.findChildViewById(rootView, id);
      if (outstandinglayout == null) {
        break missingId;
      }

      id = R.id.rDMR;
      RadioButton rDMR = ViewBindings.findChildViewById(rootView, id);
      if (rDMR == null) {
        break missingId;
      }

      id = R.id.rRegular;
      RadioButton rRegular = ViewBindings.findChildViewById(rootView, id);
      if (rRegular == null) {
        break missingId;
      }

      id = R.id.rcReportList;
      RecyclerView rcReportList = ViewBindings.findChildViewById(rootView, id);
      if (rcReportList == null) {
        break missingId;
      }

      id = R.id.txt_ttloutstanding;
      TextView txtTtloutstanding = ViewBindings.findChildViewById(rootView, id);
      if (txtTtloutstanding == null) {
        break missingId;
      }

      id = R.id.wallet_group;
      RadioGroup walletGroup = ViewBindings.findChildViewById(rootView, id);
      if (walletGroup == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new ActivityVoucherinputBinding((CoordinatorLayout) rootView, calendarDateDisplay,
          coordinatorLayout, memberAutocomplete, outstandinglayout, rDMR, rRegular, rcReportList,
          txtTtloutstanding, walletGroup);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message ends
    // with something like id/wallet_group rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

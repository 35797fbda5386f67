/*
 * Gives typed access to the views of the myledger layout: a CoordinatorLayout root, a search
 * ImageView, two LinearLayouts, an AutoCompleteTextView, a RadioGroup, two RadioButtons, a
 * RecyclerView and four TextViews. Either inflate overload hands the new root to bind. bind finds
 * all twelve children by id in a fixed order, then either returns a binding whose fields are final
 * or throws, naming the first id not found.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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

public final class MyledgerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same object as coordinatorLayout because bind uses rootView
   * for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final LinearLayout layoutdate;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final LinearLayout outstandinglayout;

  @NonNull
  public final RadioButton rDMR;

  @NonNull
  public final RadioButton rRegular;

  @NonNull
  public final RecyclerView rvRpt;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TextView tvnoserlist;

  @NonNull
  public final TextView txtTtloutstanding;

  @NonNull
  public final RadioGroup walletGroup;

  private MyledgerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imgsearch,
      @NonNull LinearLayout layoutdate, @NonNull AutoCompleteTextView memberAutocomplete,
      @NonNull LinearLayout outstandinglayout, @NonNull RadioButton rDMR,
      @NonNull RadioButton rRegular, @NonNull RecyclerView rvRpt, @NonNull TextView setTrnFromdate,
      @NonNull TextView setTrnTodate, @NonNull TextView tvnoserlist,
      @NonNull TextView txtTtloutstanding, @NonNull RadioGroup walletGroup) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.layoutdate = layoutdate;
    this.memberAutocomplete = memberAutocomplete;
    this.outstandinglayout = outstandinglayout;
    this.rDMR = rDMR;
    this.rRegular = rRegular;
    this.rvRpt = rvRpt;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.tvnoserlist = tvnoserlist;
    this.txtTtloutstanding = txtTtloutstanding;
    this.walletGroup = walletGroup;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyledgerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes from the XML are ignored and the view
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyledgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root, while parent only supplies
    // layout params. Attaching is done separately below, so bind never receives the parent itself.
    View root = inflater.inflate(R.layout.myledger, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyledgerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit, and id keeps the value of the
    // lookup that failed.
    missingId: {
      // Casting first means a root of another type throws ClassCastException before any child is
      // searched.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.imgsearch;
      ImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.layoutdate;
      LinearLayout layoutdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutdate == null) {
        break missingId;
      }

      id = R.id.member_autocomplete;
      // Lookups run in the same order as the constructor parameters, and only the first missing
      // view is reported. For example, with member_autocomplete and wallet_group both absent, the
      // message names member_autocomplete.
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

      id = R.id.tvnoserlist;
      TextView tvnoserlist = ViewBindings.findChildViewById(rootView, id);
      if (tvnoserlist == null) {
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

      // Reached only after all twelve lookups succeed, so every public field is non-null as its
      // annotation states.
      return new MyledgerBinding((CoordinatorLayout) rootView, coordinatorLayout, imgsearch,
          layoutdate, memberAutocomplete, outstandinglayout, rDMR, rRegular, rvRpt, setTrnFromdate,
          setTrnTodate, tvnoserlist, txtTtloutstanding, walletGroup);
    }
    // getResourceName yields the full package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as this exception rather than as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

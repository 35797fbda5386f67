/*
 * Binds the earnigs layout, whose root is a CoordinatorLayout. inflate builds the tree and hands
 * its root to bind. bind looks up eight required descendants and stores them, together with the
 * root, in final fields. The coordinatorLayout field is the root itself rather than a separate
 * child, so it and getRoot return the same object. An instance exists only after every lookup
 * succeeds; otherwise the first missing view is named in a NullPointerException.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * A view binding class for the layout file {@code res/layout/earnigs.xml}.
 * <p>
 * To access the root view, call {@link #getRoot()}.
 * <p>
 * To get an instance of this class, use {@link #inflate(LayoutInflater)} static method, or
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if you're inflating into an existing
 * ViewGroup that will contain this binding's root view.
 */
public final class EarnigsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView; bind assigns it by casting the root, with no lookup, so it can
   * never be reported as missing.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rvRpt;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TextView totamt;

  @NonNull
  public final TextView totchg;

  @NonNull
  public final TextView totdisc;

  private EarnigsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imgsearch,
      @NonNull LinearLayout rootLayout, @NonNull RecyclerView rvRpt,
      @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate, @NonNull TextView totamt,
      @NonNull TextView totchg, @NonNull TextView totdisc) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.rootLayout = rootLayout;
    this.rvRpt = rvRpt;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.totamt = totamt;
    this.totchg = totchg;
    this.totdisc = totdisc;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnigsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnigsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not the parent; attaching,
    // if requested, is done next by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.earnigs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnigsBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path
    // below, carrying the failing ID in id.
    missingId: {
      // Taken from the root by cast rather than searched for; this cast throws ClassCastException
      // at once if the root is not a CoordinatorLayout, before any child lookup runs.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // From here each ID is recorded in id before its lookup, so a break leaves id naming the
      // missing view; if totchg and totdisc were both absent, only totchg would be reported.
      id = R.id.imgsearch;
      ImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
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

      id = R.id.totamt;
      TextView totamt = ViewBindings.findChildViewById(rootView, id);
      if (totamt == null) {
        break missingId;
      }

      id = R.id.totchg;
      TextView totchg = ViewBindings.findChildViewById(rootView, id);
      if (totchg == null) {
        break missingId;
      }

      id = R.id.totdisc;
      TextView totdisc = ViewBindings.findChildViewById(rootView, id);
      if (totdisc == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root is passed twice, once as rootView
      // and once as coordinatorLayout.
      return new EarnigsBinding((CoordinatorLayout) rootView, coordinatorLayout, imgsearch,
          rootLayout, rvRpt, setTrnFromdate, setTrnTodate, totamt, totchg, totdisc);
    }
    // Resolves the failing ID to its resource name, such as one ending in id/rv_rpt, so the
    // exception names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the topupreceivelist layout, a CoordinatorLayout root holding an ImageView, an
 * AutoCompleteTextView, a RecyclerView and four TextViews. inflate creates the tree and passes it
 * to bind. bind first takes the root as coordinatorLayout, then resolves the children by ID from
 * imgsearch through tvnoservuce. It either returns a binding or throws a NullPointerException
 * naming the first ID absent. rootView and coordinatorLayout end up as the same object.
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

public final class TopupreceivelistBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView. bind takes it from the root by a cast, not by an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  /**
   * Looked up by R.id.rv_rpt. memberAutocomplete likewise comes from member_autocomplete.
   */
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

  private TopupreceivelistBinding(@NonNull CoordinatorLayout rootView,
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
  public static TopupreceivelistBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopupreceivelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The attach is the addView below, so a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.topupreceivelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopupreceivelistBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a CoordinatorLayout throws a
      // ClassCastException before any missing child can be reported.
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

      // tvnoservuce is checked last. If it and setTrnTodate are both absent, setTrnTodate is
      // reported.
      id = R.id.tvnoservuce;
      TextView tvnoservuce = ViewBindings.findChildViewById(rootView, id);
      if (tvnoservuce == null) {
        break missingId;
      }

      // The root is cast again for rootView, so both CoordinatorLayout arguments are the same
      // reference.
      return new TopupreceivelistBinding((CoordinatorLayout) rootView, coordinatorLayout, imgsearch,
          memberAutocomplete, rvRpt, setTrnFromdate, setTrnTodate, trStatus, tvnoservuce);
    }
    // id holds the ID whose lookup returned null. A missing rv_rpt yields a message ending in
    // id/rv_rpt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

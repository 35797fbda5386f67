/*
 * Binds the views of the pstrnrefund layout, whose root is a CoordinatorLayout, to final public
 * fields. inflate builds the tree and passes its root to bind. bind finds nine children by id and
 * reuses the root itself for the coordinatorLayout field, so that field needs no lookup and can
 * never be reported missing. As with the other lookups, the first id that cannot be found ends
 * bind with a NullPointerException naming it.
 */
package com.pelrezo.databinding;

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

import com.pelrezo.R;

/**
 * All ten public fields are set once from bind's results and are never null afterwards.
 */
public final class PstrnrefundBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  /**
   * Always the same object as the private root, because bind passes the cast root for both
   * constructor arguments.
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
   * Private, so bind is the only path and both CoordinatorLayout arguments receive the same
   * reference.
   */
  private PstrnrefundBinding(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout allstatus,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imgsearch,
      @NonNull AutoCompleteTextView memberAutocomplete, @NonNull RecyclerView rvRpt,
      @NonNull EditText senderMob, @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate,
      @NonNull TextView trStatus, @NonNull TextView tvnodata) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.memberAutocomplete = memberAutocomplete;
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
  public static PstrnrefundBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PstrnrefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root, then attaches it only when asked;
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.pstrnrefund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PstrnrefundBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the error path with its id still in id.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = ViewBindings.findChildViewById(rootView, id);
      if (allstatus == null) {
        break missingId;
      }

      // Placed after the first lookup, so a missing allstatus is reported even if the root is the
      // wrong type; past this point, a root that is not a CoordinatorLayout throws
      // ClassCastException.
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
      // Only found here; no adapter or layout manager is set, so the caller must configure rvRpt
      // before it can show items.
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

      // coordinatorLayout is passed twice: first as the root returned by getRoot, then as the
      // public field of the same name.
      return new PstrnrefundBinding(coordinatorLayout, allstatus, coordinatorLayout, imgsearch,
          memberAutocomplete, rvRpt, senderMob, setTrnFromdate, setTrnTodate, trStatus, tvnodata);
    }
    // For example, if tvnodata is the only missing view, every check before it passes and id here
    // is R.id.tvnodata.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

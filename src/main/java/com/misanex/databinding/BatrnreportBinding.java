/*
 * Holds typed references to the views of the batrnreport layout, so callers can reach them without
 * repeated lookups. A caller either uses one of the inflate methods, which hand the new root to
 * bind, or passes an already inflated root straight to bind. bind resolves ten required children
 * by ID. Only when all ten are found does it build the binding through the private constructor.
 * Otherwise it throws, naming the first ID that could not be found, and the fields of a returned
 * binding are final.
 */
package com.misanex.databinding;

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

import com.misanex.R;

public final class BatrnreportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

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

  private BatrnreportBinding(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout allstatus,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imgsearch,
      @NonNull AutoCompleteTextView memberAutocomplete, @NonNull EditText recepientMob,
      @NonNull RecyclerView rvRpt, @NonNull EditText senderMob, @NonNull TextView setTrnFromdate,
      @NonNull TextView setTrnTodate, @NonNull TextView trStatus, @NonNull TextView tvnodata) {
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
  public static BatrnreportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached. Its layout parameters are not
    // generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatrnreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is always left to the next step, so bind receives the root the same way in both
    // cases.
    View root = inflater.inflate(R.layout.batrnreport, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatrnreportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id and then breaks out of this labelled block on a null
    // result. After the block, id therefore names exactly the first missing view; lookups run in a
    // fixed order and stop at the first miss.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = ViewBindings.findChildViewById(rootView, id);
      if (allstatus == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout. Any other root type fails here with a
      // ClassCastException rather than the missing-view error below, but only after allstatus has
      // been found.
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

      // Reached only when all ten lookups returned views. rootView and coordinatorLayout receive
      // the same root object.
      return new BatrnreportBinding((CoordinatorLayout) rootView, allstatus, coordinatorLayout,
          imgsearch, memberAutocomplete, recepientMob, rvRpt, senderMob, setTrnFromdate,
          setTrnTodate, trStatus, tvnodata);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name,
    // for example the name of imgsearch if that was the first lookup to return null, and the
    // exception carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

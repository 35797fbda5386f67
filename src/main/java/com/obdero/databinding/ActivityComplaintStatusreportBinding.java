/*
 * Holds typed references to the views of the activity_complaint_statusreport layout: a
 * RelativeLayout root with a LinearLayout, a RecyclerView and a text view. The root appears twice,
 * as the private rootView and as the public reportLayout. The inflate overloads inflate the layout
 * and delegate to bind. bind resolves the three children by ID and throws a NullPointerException
 * naming the first one it cannot find, so a constructed binding never holds null.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityComplaintStatusreportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container1;

  /**
   * Not found by ID: bind assigns the root view itself, so reportLayout and getRoot() are the same
   * object.
   */
  @NonNull
  public final RelativeLayout reportLayout;

  @NonNull
  public final RecyclerView rvComplaintStatus;

  @NonNull
  public final TextView tvnoservuce;

  private ActivityComplaintStatusreportBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container1, @NonNull RelativeLayout reportLayout,
      @NonNull RecyclerView rvComplaintStatus, @NonNull TextView tvnoservuce) {
    this.rootView = rootView;
    this.container1 = container1;
    this.reportLayout = reportLayout;
    this.rvComplaintStatus = rvComplaintStatus;
    this.tvnoservuce = tvnoservuce;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplaintStatusreportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplaintStatusreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; attaching is
    // done by addView below when requested.
    View root = inflater.inflate(R.layout.activity_complaint_statusreport, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplaintStatusreportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookup order is container1, rv_ComplaintStatus, tvnoservuce; e.g. if container1 is present
    // and rv_ComplaintStatus is absent, id still holds rv_ComplaintStatus after the break and the
    // message names it.
    missingId: {
      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      // Cast only after container1 has been found; a root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining lookups.
      RelativeLayout reportLayout = (RelativeLayout) rootView;

      id = R.id.rv_ComplaintStatus;
      RecyclerView rvComplaintStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvComplaintStatus == null) {
        break missingId;
      }

      id = R.id.tvnoservuce;
      TextView tvnoservuce = ViewBindings.findChildViewById(rootView, id);
      if (tvnoservuce == null) {
        break missingId;
      }

      return new ActivityComplaintStatusreportBinding((RelativeLayout) rootView, container1,
          reportLayout, rvComplaintStatus, tvnoservuce);
    }
    // Resolves the failing ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

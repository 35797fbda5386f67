/*
 * Binds the RecyclerView and TextView of the activity_cc_refund layout, whose root is a
 * ScrollView. bind finds both by ID, returns a binding holding them with the root, and throws
 * naming the first ID it cannot find.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityCcRefundBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView ccRecyclerview;

  @NonNull
  public final TextView tvCcno;

  private ActivityCcRefundBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView ccRecyclerview, @NonNull TextView tvCcno) {
    this.rootView = rootView;
    this.ccRecyclerview = ccRecyclerview;
    this.tvCcno = tvCcno;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCcRefundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ScrollView gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root is returned for bind; if attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_cc_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcRefundBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // cc_recyclerview is resolved first; if both children are absent, only its name appears in
      // the exception.
      id = R.id.cc_recyclerview;
      RecyclerView ccRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (ccRecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_ccno;
      TextView tvCcno = ViewBindings.findChildViewById(rootView, id);
      if (tvCcno == null) {
        break missingId;
      }

      // The ScrollView cast runs only after both children are found, so a wrong root type surfaces
      // as ClassCastException here.
      return new ActivityCcRefundBinding((ScrollView) rootView, ccRecyclerview, tvCcno);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the search_beneficiary_layout LinearLayout root and its single RecyclerView, which bind
 * finds after either inflate overload inflates the layout.
 */
package com.sybevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybevo.R;

public final class SearchBeneficiaryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRecparraylist;

  private SearchBeneficiaryLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRecparraylist) {
    this.rootView = rootView;
    this.rvRecparraylist = rvRecparraylist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBeneficiaryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBeneficiaryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. When attaching, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.search_beneficiary_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBeneficiaryLayoutBinding bind(@NonNull View rootView) {
    // The lookup leaves the block with its id when the view is missing.
    int id;
    // With only one lookup, id can only be R.id.rv_recparraylist when the block is left.
    missingId: {
      id = R.id.rv_recparraylist;
      RecyclerView rvRecparraylist = ViewBindings.findChildViewById(rootView, id);
      if (rvRecparraylist == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new SearchBeneficiaryLayoutBinding((LinearLayout) rootView, rvRecparraylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the single RecyclerView in the dnrcm_search_beneficiary_layout layout,
 * with the root cast to LinearLayout. inflate builds the tree without attaching it, optionally
 * adds it to parent, then calls bind. With only one child to find, bind checks it directly and
 * throws a NullPointerException naming the id if it is absent.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DnrcmSearchBeneficiaryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRecparraylist;

  private DnrcmSearchBeneficiaryLayoutBinding(@NonNull LinearLayout rootView,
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
  public static DnrcmSearchBeneficiaryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DnrcmSearchBeneficiaryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is used so that root is the inflated view rather than parent; attaching happens
    // through addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dnrcm_search_beneficiary_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DnrcmSearchBeneficiaryLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.rv_recparraylist;
    RecyclerView rvRecparraylist = ViewBindings.findChildViewById(rootView, id);
    if (rvRecparraylist == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root and throws ClassCastException for any other view type.
    return new DnrcmSearchBeneficiaryLayoutBinding((LinearLayout) rootView, rvRecparraylist);
  }
}

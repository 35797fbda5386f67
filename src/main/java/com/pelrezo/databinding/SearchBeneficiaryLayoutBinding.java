/*
 * Binds search_beneficiary_layout, whose LinearLayout root holds a single required RecyclerView
 * exposed as rvRecparraylist. inflate creates the tree and bind finds the list, throwing if the
 * layout lacks it.
 */
package com.pelrezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrezo.R;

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
    // The inflater never attaches; the code does so below when asked, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.search_beneficiary_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBeneficiaryLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one view is checked, so on a break id can only be R.id.rv_recparraylist.
    missingId: {
      id = R.id.rv_recparraylist;
      RecyclerView rvRecparraylist = ViewBindings.findChildViewById(rootView, id);
      if (rvRecparraylist == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout.
      return new SearchBeneficiaryLayoutBinding((LinearLayout) rootView, rvRecparraylist);
    }
    // Reports the missing list by resource name instead of its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

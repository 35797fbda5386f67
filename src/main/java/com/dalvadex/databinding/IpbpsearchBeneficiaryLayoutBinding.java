/*
 * Binds the ipbpsearch_beneficiary_layout layout, whose LinearLayout root must contain one
 * RecyclerView; both inflate overloads build the tree and hand it to bind.
 */
package com.dalvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvadex.R;

public final class IpbpsearchBeneficiaryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRecparraylist;

  private IpbpsearchBeneficiaryLayoutBinding(@NonNull LinearLayout rootView,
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
  public static IpbpsearchBeneficiaryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpbpsearchBeneficiaryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the addView below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ipbpsearch_beneficiary_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpbpsearchBeneficiaryLayoutBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed: a missing RecyclerView throws at once, with
    // its resource name in the message.
    int id = R.id.rv_recparraylist;
    RecyclerView rvRecparraylist = ViewBindings.findChildViewById(rootView, id);
    if (rvRecparraylist == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Throws ClassCastException here if the layout's top element is not a LinearLayout.
    return new IpbpsearchBeneficiaryLayoutBinding((LinearLayout) rootView, rvRecparraylist);
  }
}

/*
 * Wraps the basearch_beneficiary_layout view tree, whose only bound child is a RecyclerView, under
 * a LinearLayout root. inflate creates the tree and hands it to bind, which throws unless the
 * rv_recparraylist id resolves.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class BasearchBeneficiaryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRecparraylist;

  private BasearchBeneficiaryLayoutBinding(@NonNull LinearLayout rootView,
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
  public static BasearchBeneficiaryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasearchBeneficiaryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.basearch_beneficiary_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasearchBeneficiaryLayoutBinding bind(@NonNull View rootView) {
    // With one lookup no labeled block is needed. missingId holds the id whether or not the view
    // is found, and it is read only on failure.
    int missingId = R.id.rv_recparraylist;
    RecyclerView rvRecparraylist = ViewBindings.findChildViewById(rootView, missingId);
    if (rvRecparraylist == null) {
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new BasearchBeneficiaryLayoutBinding((LinearLayout) rootView, rvRecparraylist);
  }
}

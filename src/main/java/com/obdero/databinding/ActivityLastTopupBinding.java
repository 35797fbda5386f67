/*
 * Binds activity_last_topup, holding an AutoCompleteTextView and a RecyclerView under a
 * LinearLayout root. inflate produces the tree and calls bind, which looks up both ids and builds
 * the instance only if both are found; otherwise it throws a NullPointerException naming the
 * missing id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityLastTopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityLastTopupBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView memberAutocomplete, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.memberAutocomplete = memberAutocomplete;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLastTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLastTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the inflater only uses parent for layout params; the view is added
    // by hand below when asked.
    View root = inflater.inflate(R.layout.activity_last_topup, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLastTopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it on the missing view; if both are missing,
    // member_autocomplete is the one reported.
    missingId: {
      id = R.id.member_autocomplete;
      AutoCompleteTextView memberAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // The generic result is cast to RecyclerView on assignment; a same-id view of another class
      // throws ClassCastException.
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout throws ClassCastException here.
      return new ActivityLastTopupBinding((LinearLayout) rootView, memberAutocomplete, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

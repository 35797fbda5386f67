/*
 * Wraps the activity_self_banklist layout, whose LinearLayout root holds a single RecyclerView.
 * inflate builds the layout and delegates to bind, which returns an instance only when that list
 * is found under the root.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivitySelfBanklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bankListLv;

  private ActivitySelfBanklistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bankListLv) {
    this.rootView = rootView;
    this.bankListLv = bankListLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfBanklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfBanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own here. The root joins parent only through addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_self_banklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfBanklistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, this block either returns the binding or falls through to the throw,
    // in which case id is always bankList_lv.
    missingId: {
      id = R.id.bankList_lv;
      RecyclerView bankListLv = ViewBindings.findChildViewById(rootView, id);
      if (bankListLv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivitySelfBanklistBinding((LinearLayout) rootView, bankListLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

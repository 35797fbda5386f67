/*
 * Binds the list screen layout (R.layout.topuprequestlist) to a CoordinatorLayout root and its
 * ExpandableListView. Both inflate overloads route through bind, and bind throws if exp_list is
 * absent.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class TopuprequestlistBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ExpandableListView expList;

  private TopuprequestlistBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ExpandableListView expList) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.expList = expList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopuprequestlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopuprequestlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topuprequestlist, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopuprequestlistBinding bind(@NonNull View rootView) {
    // The root view itself, cast, rather than a view found by id, so coordinatorLayout and getRoot
    // return the same object; a root that is not a CoordinatorLayout fails here with
    // ClassCastException.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

    int id;
    missingId: {
      id = R.id.exp_list;
      // The only required child view; if it is absent, the break leads to the throw below with id
      // still set to R.id.exp_list.
      ExpandableListView expList = ViewBindings.findChildViewById(rootView, id);
      if (expList == null) {
        break missingId;
      }

      return new TopuprequestlistBinding((CoordinatorLayout) rootView, coordinatorLayout, expList);
    }
    // Builds the message from the resource name of the id that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

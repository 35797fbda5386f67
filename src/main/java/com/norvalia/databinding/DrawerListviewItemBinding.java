/*
 * Gives typed access to the views of one drawer_listview_item row: a LinearLayout root with an
 * icon, a text title and a RelativeLayout named layoutDados. inflate builds the row and passes its
 * root to bind, which can also be given an existing row root. bind takes the container straight
 * from the root and searches below it for the other three views, throwing at the first one that is
 * missing.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.R;

public final class DrawerListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root, so container and getRoot() refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout layoutDados;

  @NonNull
  public final TextView title;

  private DrawerListviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView icon, @NonNull RelativeLayout layoutDados,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.layoutDados = layoutDados;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; inflate returns the row root, which is attached by
    // hand when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListviewItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // container is the root itself, so it needs no lookup and can never be the missing view; a
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      // The three child lookups stop at the first null; with both icon and title absent, the error
      // names icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layoutDados;
      RelativeLayout layoutDados = ViewBindings.findChildViewById(rootView, id);
      if (layoutDados == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DrawerListviewItemBinding((LinearLayout) rootView, container, icon, layoutDados,
          title);
    }
    // Runs only after a break; id then holds the child that could not be found below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

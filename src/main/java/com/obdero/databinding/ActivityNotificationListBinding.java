/*
 * Wraps an inflated activity_notification_list layout and exposes its LinearLayout root together
 * with the RecyclerView found under it by id. inflate builds the tree and hands its root to bind,
 * which looks up that one child view and either returns a complete binding or throws with the
 * missing id's resource name.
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

public final class ActivityNotificationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listNotification;

  /**
   * The same object as rootView: bind assigns the root itself here rather than searching for a
   * child.
   */
  @NonNull
  public final LinearLayout reportLayout;

  private ActivityNotificationListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listNotification, @NonNull LinearLayout reportLayout) {
    this.rootView = rootView;
    this.listNotification = listNotification;
    this.reportLayout = reportLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root and not the parent. Attaching is done
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_notification_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Only the RecyclerView lookup can break out of this block, so the lines after it run only
    // when list_notification is absent and id holds that id.
    missingId: {
      id = R.id.list_notification;
      RecyclerView listNotification = ViewBindings.findChildViewById(rootView, id);
      if (listNotification == null) {
        break missingId;
      }

      // Because the root is cast rather than searched, this field can never be reported missing. A
      // root that is not a LinearLayout throws a ClassCastException here.
      LinearLayout reportLayout = (LinearLayout) rootView;

      return new ActivityNotificationListBinding((LinearLayout) rootView, listNotification,
          reportLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_ecommerce_home_page layout: a
 * CoordinatorLayout root with a ViewPager and a TabLayout inside it. The root is exposed both
 * through getRoot and through the public mainContent field. Both inflate overloads inflate the
 * layout and delegate to bind. bind finds the two children by ID and throws a NullPointerException
 * naming the first one missing, so a returned binding holds no null field.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdero.R;

public final class ActivityEcommerceHomePageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Assigned the root view itself in bind, not a looked-up child, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TabLayout viewpagertab;

  private ActivityEcommerceHomePageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout mainContent, @NonNull ViewPager viewPager,
      @NonNull TabLayout viewpagertab) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.viewPager = viewPager;
    this.viewpagertab = viewpagertab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcommerceHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcommerceHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only provides layout params; attaching is
    // handled below.
    View root = inflater.inflate(R.layout.activity_ecommerce_home_page, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcommerceHomePageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The root cast comes first, so a root that is not a CoordinatorLayout fails with
    // ClassCastException before any lookup; e.g. with a proper root, viewPager present and
    // viewpagertab absent, id is left at viewpagertab and the message names it.
    missingId: {
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewpagertab;
      TabLayout viewpagertab = ViewBindings.findChildViewById(rootView, id);
      if (viewpagertab == null) {
        break missingId;
      }

      return new ActivityEcommerceHomePageBinding((CoordinatorLayout) rootView, mainContent,
          viewPager, viewpagertab);
    }
    // Converts the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

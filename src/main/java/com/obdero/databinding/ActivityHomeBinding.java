/*
 * Binds the home layout: a bottom navigation bar, a ViewPager2 pager, a footer text and the
 * RelativeLayout root. The root is also exposed as rootLayout, so rootView and rootLayout refer to
 * the same object. bind looks up the three children under the root and then wraps them together
 * with the root. A missing child makes bind throw instead of returning a binding.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obdero.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final TextView homeFoter;

  /**
   * Same object as the private rootView, made available as a public field.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull TextView homeFoter,
      @NonNull RelativeLayout rootLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.homeFoter = homeFoter;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // Adding the view after inflation, instead of letting the inflater attach it, means bind
      // always receives the layout's root and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.home_foter;
      TextView homeFoter = ViewBindings.findChildViewById(rootView, id);
      if (homeFoter == null) {
        break missingId;
      }

      // Taken from the root by cast rather than searched, because findChildViewById only looks at
      // descendants of rootView.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Checked after the root cast, so a missing pager is reported only once the navigation bar
      // and footer have been found.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityHomeBinding((RelativeLayout) rootView, bottomNavigation, homeFoter,
          rootLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the splash layout, whose root is a LinearLayout, with direct references to one button and
 * two text views. Callers get an instance from inflate, which inflates activity_splash and can add
 * it to a parent, or from bind on an existing view. bind resolves the three ids in order and
 * throws on the first one that is absent.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSplash;

  @NonNull
  public final TextView txtDiscription;

  @NonNull
  public final TextView txtSplash;

  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull Button btnSplash,
      @NonNull TextView txtDiscription, @NonNull TextView txtSplash) {
    this.rootView = rootView;
    this.btnSplash = btnSplash;
    this.txtDiscription = txtDiscription;
    this.txtSplash = txtSplash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the return value is the LinearLayout root itself. parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_splash;
      Button btnSplash = ViewBindings.findChildViewById(rootView, id);
      if (btnSplash == null) {
        break missingId;
      }

      // Reached only when btn_splash exists. If txt_discription is now missing, id keeps
      // R.id.txt_discription and txt_splash is never checked.
      id = R.id.txt_discription;
      TextView txtDiscription = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscription == null) {
        break missingId;
      }

      id = R.id.txt_splash;
      TextView txtSplash = ViewBindings.findChildViewById(rootView, id);
      if (txtSplash == null) {
        break missingId;
      }

      // The LinearLayout cast runs after the lookups, so a root of another type passes them and
      // then throws ClassCastException.
      return new ActivitySplashBinding((LinearLayout) rootView, btnSplash, txtDiscription,
          txtSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

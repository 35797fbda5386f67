/*
 * Holds a typed reference to the single slider image of the item_banner layout, whose root is a
 * FrameLayout. The inflate overloads inflate the layout and pass its root to bind, which returns
 * the binding or throws a NullPointerException when that image is absent.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ItemBannerBinding implements ViewBinding {
  /**
   * bind casts the incoming root to FrameLayout, so binding a view of another type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView sliderimage;

  private ItemBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView sliderimage) {
    this.rootView = rootView;
    this.sliderimage = sliderimage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the FrameLayout root itself; attaching happens
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup, so the exception can only name sliderimage.
    missingId: {
      id = R.id.sliderimage;
      ImageView sliderimage = ViewBindings.findChildViewById(rootView, id);
      if (sliderimage == null) {
        break missingId;
      }

      return new ItemBannerBinding((FrameLayout) rootView, sliderimage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

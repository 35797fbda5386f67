/*
 * Holds typed references to the image and text views of the gridview_row layout, whose root is a
 * RelativeLayout. The inflate overloads inflate the layout and pass its root to bind, which finds
 * both children or throws a NullPointerException naming the first one missing.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class GridviewRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemText;

  private GridviewRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemImage,
      @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row's own root, which bind casts to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.gridview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewRowBinding bind(@NonNull View rootView) {
    int id;
    // item_image is searched first, so when both views are absent the message names item_image.
    // The search runs only under this root, so the same item_text id being used in other layouts
    // does not interfere.
    missingId: {
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      return new GridviewRowBinding((RelativeLayout) rootView, itemImage, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

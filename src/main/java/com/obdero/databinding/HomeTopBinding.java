/*
 * Holds typed references to the views of the home_top layout. The inflate overloads inflate that
 * layout and pass its root to bind. bind finds three children by id and reuses the root itself for
 * the fourth field. A missing child raises a NullPointerException naming its id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class HomeTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named cardView but typed as LinearLayout; bind requires the card_view view to be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemText;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private HomeTopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardView,
      @NonNull ImageView itemImage, @NonNull TextView itemText, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemImage = itemImage;
    this.itemText = itemText;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root, which bind needs because it
    // treats that root as root_layout.
    View root = inflater.inflate(R.layout.home_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTopBinding bind(@NonNull View rootView) {
    int id;
    // Only card_view, item_image and item_text are searched for; root_layout needs no lookup and
    // so cannot cause the exception.
    missingId: {
      id = R.id.card_view;
      LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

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

      // The layout's root view is itself the root_layout view.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // rootView is passed twice, once as the private root and once as the public rootLayout
      // field, so getRoot() and rootLayout return the same view.
      return new HomeTopBinding((LinearLayout) rootView, cardView, itemImage, itemText, rootLayout);
    }
    // id still holds the id of the lookup that failed, for example R.id.item_text if only that one
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

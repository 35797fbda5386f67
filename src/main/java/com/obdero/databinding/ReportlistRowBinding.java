/*
 * Wraps one inflated reportlist_row tree in an object with typed references to its card, image and
 * text views. inflate builds the tree and passes it to bind, which looks up three children in
 * order. bind throws with the first missing view's resource name, so an instance always has all
 * fields set.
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

public final class ReportlistRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final LinearLayout rootLayout;

  private ReportlistRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardView,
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
  public static ReportlistRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportlistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row root itself comes back for bind; attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.reportlist_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportlistRowBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported after the block.
    int id;
    // id holds the id being searched, so a null result breaks out with the failed view's id ready
    // for the message.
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

      // The root is this layout, so no lookup is needed and it cannot be reported missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ReportlistRowBinding((LinearLayout) rootView, cardView, itemImage, itemText,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the spinner_item_row layout, a LinearLayout root with a TextView and an ImageView. inflate
 * creates the row and passes it to bind. bind looks up spinnerOperator, then spinnerimageIcon. It
 * returns a binding with both, or throws a NullPointerException naming the first one missing.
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

public final class SpinnerItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView spinnerOperator;

  @NonNull
  public final ImageView spinnerimageIcon;

  private SpinnerItemRowBinding(@NonNull LinearLayout rootView, @NonNull TextView spinnerOperator,
      @NonNull ImageView spinnerimageIcon) {
    this.rootView = rootView;
    this.spinnerOperator = spinnerOperator;
    this.spinnerimageIcon = spinnerimageIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root layout_ attributes are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. attachToParent controls the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemRowBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.spinnerOperator;
      TextView spinnerOperator = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOperator == null) {
        break missingId;
      }

      // Checked only after spinnerOperator was found. If both views are absent, the error names
      // spinnerOperator.
      id = R.id.spinnerimageIcon;
      ImageView spinnerimageIcon = ViewBindings.findChildViewById(rootView, id);
      if (spinnerimageIcon == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout fails with a
      // ClassCastException rather than the missing-view message.
      return new SpinnerItemRowBinding((LinearLayout) rootView, spinnerOperator, spinnerimageIcon);
    }
    // id is the ID of the lookup that broke out. A missing spinnerimageIcon gives a message ending
    // in id/spinnerimageIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to a text view and a table row in the item_table1 layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and pass its root to bind. bind finds
 * both children or throws a NullPointerException naming the first one missing.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ItemTable1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the framework id android.R.id.text1 rather than an id from this app's resources.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TableRow trtitle;

  private ItemTable1Binding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull TableRow trtitle) {
    this.rootView = rootView;
    this.text1 = text1;
    this.trtitle = trtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTable1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTable1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind to cast to LinearLayout.
    View root = inflater.inflate(R.layout.item_table1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTable1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because this id belongs to the platform, getResourceName resolves it to android:id/text1,
      // and that is the name the exception reports if the view is absent.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.trtitle;
      // The view with id trtitle must be a TableRow or a subclass of it; a different widget type
      // throws ClassCastException at this assignment.
      TableRow trtitle = ViewBindings.findChildViewById(rootView, id);
      if (trtitle == null) {
        break missingId;
      }

      return new ItemTable1Binding((LinearLayout) rootView, text1, trtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a close image, a RecyclerView and a title text in the dialog_recyclerview
 * layout, whose root is a ConstraintLayout. inflate builds the tree and passes its root to bind.
 * bind finds ivClose, rvFundList and tvDialogTitle in that order and throws a NullPointerException
 * naming the first one missing. The root is cast and the binding built only when all three are
 * found, so its public fields are never null.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class DialogRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Returned as found; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvFundList;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogRecyclerviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvFundList, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvFundList = rvFundList;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it after inflation.
    View root = inflater.inflate(R.layout.dialog_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecyclerviewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvFundList;
      RecyclerView rvFundList = ViewBindings.findChildViewById(rootView, id);
      if (rvFundList == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Cast last, so a root other than ConstraintLayout throws ClassCastException only after all
      // three lookups succeed.
      return new DialogRecyclerviewBinding((ConstraintLayout) rootView, ivClose, rvFundList,
          tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

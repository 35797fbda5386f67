/*
 * Gives typed access to the item_pdf_page layout, whose root FrameLayout is itself the only bound
 * view. inflate builds the layout and passes the root to bind, which does no child lookups, only
 * casts the root.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class ItemPdfPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout as the root, so it and getRoot() are one object.
   */
  @NonNull
  public final FrameLayout layoutPDFParent;

  private ItemPdfPageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutPDFParent) {
    this.rootView = rootView;
    this.layoutPDFParent = layoutPDFParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pdf_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfPageBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, a null root is the only case that throws here, and the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    FrameLayout layoutPDFParent = (FrameLayout) rootView;

    return new ItemPdfPageBinding((FrameLayout) rootView, layoutPDFParent);
  }
}

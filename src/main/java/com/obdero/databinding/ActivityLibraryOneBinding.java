/*
 * Binds activity_library_one, a ConstraintLayout root holding a CardView, two Buttons, a
 * LinearLayout and a ProgressBar, into public final fields. inflate creates the tree and hands it
 * to bind; bind looks up the five ids in order and calls the private constructor only when all are
 * found, so every field of an instance is non-null. A missing id stops the lookup with a
 * NullPointerException carrying that id's resource name.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityLibraryOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bottomBar;

  @NonNull
  public final Button btnLoadPdf;

  @NonNull
  public final Button btnSharePdf;

  @NonNull
  public final LinearLayout linearLayoutPdf;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityLibraryOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bottomBar, @NonNull Button btnLoadPdf, @NonNull Button btnSharePdf,
      @NonNull LinearLayout linearLayoutPdf, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnLoadPdf = btnLoadPdf;
    this.btnSharePdf = btnSharePdf;
    this.linearLayoutPdf = linearLayoutPdf;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryOneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied only for layout params; attach stays false so the same unattached root
    // reaches bind and is added below if requested.
    View root = inflater.inflate(R.layout.activity_library_one, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryOneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching, so a break leaves id on the first missing view,
    // e.g. if bottom_bar and progress_bar are both missing, only bottom_bar is reported.
    missingId: {
      id = R.id.bottom_bar;
      CardView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_load_pdf;
      Button btnLoadPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadPdf == null) {
        break missingId;
      }

      id = R.id.btn_share_pdf;
      Button btnSharePdf = ViewBindings.findChildViewById(rootView, id);
      if (btnSharePdf == null) {
        break missingId;
      }

      id = R.id.linear_layout_pdf;
      // The lookup is generic, so a view with this id that is not a LinearLayout throws
      // ClassCastException on assignment rather than the missing-id error.
      LinearLayout linearLayoutPdf = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPdf == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casts the root without a check; a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityLibraryOneBinding((ConstraintLayout) rootView, bottomBar, btnLoadPdf,
          btnSharePdf, linearLayoutPdf, progressBar);
    }
    // Turns the id left by the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

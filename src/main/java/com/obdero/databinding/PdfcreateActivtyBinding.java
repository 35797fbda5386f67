/*
 * Gives typed access to five views of the pdfcreate_activty layout under a ConstraintLayout root:
 * a CardView, two Buttons, a LinearLayout and a ProgressBar. inflate builds the layout and passes
 * its root to bind, and bind resolves the views in a fixed order, either returning a binding that
 * holds them or throwing with the name of the first id it could not resolve. The fields are final
 * and are set once, in the private constructor.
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

public final class PdfcreateActivtyBinding implements ViewBinding {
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

  private PdfcreateActivtyBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bottomBar,
      @NonNull Button btnLoadPdf, @NonNull Button btnSharePdf,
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
  public static PdfcreateActivtyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout parameters and stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfcreateActivtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take that parent's layout
    // parameters; addView then attaches it only on request, and in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.pdfcreate_activty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfcreateActivtyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // When a lookup comes back null the break skips the constructor call and lands on the throw,
    // with id naming the failed view; a missing btn_share_pdf, for example, stops the search
    // before linear_layout_pdf and progress_bar are tried.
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
      LinearLayout linearLayoutPdf = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPdf == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root passed in must itself be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new PdfcreateActivtyBinding((ConstraintLayout) rootView, bottomBar, btnLoadPdf,
          btnSharePdf, linearLayoutPdf, progressBar);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, so the exception
    // message names the missing view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

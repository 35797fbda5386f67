/*
 * Inflates the activity_pdfcreator layout and binds its views into final fields, so callers reach
 * them without their own lookups. Both inflate overloads end in bind, which looks each required
 * child up by id in a fixed order. It stops at the first child that is absent and throws with that
 * id's resource name. Otherwise it builds one binding whose root is the inflated FrameLayout. The
 * layoutPDFVisitActivity field is not looked up: it is the root view itself, so the layout's top
 * element must be a FrameLayout for bind to succeed.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.R;

public final class ActivityPdfcreatorBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same object as layoutPDFVisitActivity.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonNextPage;

  @NonNull
  public final ImageButton buttonPreviousPage;

  @NonNull
  public final Button buttonSendEmail;

  @NonNull
  public final AppCompatImageView imagePreviewPdf;

  /**
   * Filled from the cast root in bind, not from a child lookup, so no id check covers it.
   */
  @NonNull
  public final FrameLayout layoutPDFVisitActivity;

  @NonNull
  public final LinearLayout layoutPdfPreview;

  @NonNull
  public final LinearLayout layoutPrintPreview;

  @NonNull
  public final TextView textViewPdfGeneratingHolder;

  @NonNull
  public final TextView textViewPreviewPDFNotSupported;

  @NonNull
  public final TextView textViewPreviewPageNumber;

  /**
   * Private, so bind is the only way in, and bind calls it only after every lookup has returned a
   * view.
   */
  private ActivityPdfcreatorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonNextPage, @NonNull ImageButton buttonPreviousPage,
      @NonNull Button buttonSendEmail, @NonNull AppCompatImageView imagePreviewPdf,
      @NonNull FrameLayout layoutPDFVisitActivity, @NonNull LinearLayout layoutPdfPreview,
      @NonNull LinearLayout layoutPrintPreview, @NonNull TextView textViewPdfGeneratingHolder,
      @NonNull TextView textViewPreviewPDFNotSupported, @NonNull TextView textViewPreviewPageNumber) {
    this.rootView = rootView;
    this.buttonNextPage = buttonNextPage;
    this.buttonPreviousPage = buttonPreviousPage;
    this.buttonSendEmail = buttonSendEmail;
    this.imagePreviewPdf = imagePreviewPdf;
    this.layoutPDFVisitActivity = layoutPDFVisitActivity;
    this.layoutPdfPreview = layoutPdfPreview;
    this.layoutPrintPreview = layoutPrintPreview;
    this.textViewPdfGeneratingHolder = textViewPdfGeneratingHolder;
    this.textViewPreviewPDFNotSupported = textViewPreviewPDFNotSupported;
    this.textViewPreviewPageNumber = textViewPreviewPageNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfcreatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's LayoutParams from, and the
    // caller must add the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfcreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflating with it on would return the parent instead of the
    // layout root. The parent only supplies LayoutParams, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_pdfcreator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfcreatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The success path returns from inside the labeled block, so code after it runs only after a
    // break, with id still holding the first view not found; later views are never checked.
    missingId: {
      id = R.id.buttonNextPage;
      ImageButton buttonNextPage = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextPage == null) {
        break missingId;
      }

      id = R.id.buttonPreviousPage;
      ImageButton buttonPreviousPage = ViewBindings.findChildViewById(rootView, id);
      if (buttonPreviousPage == null) {
        break missingId;
      }

      id = R.id.buttonSendEmail;
      Button buttonSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendEmail == null) {
        break missingId;
      }

      id = R.id.imagePreviewPdf;
      AppCompatImageView imagePreviewPdf = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewPdf == null) {
        break missingId;
      }

      FrameLayout layoutPDFVisitActivity = (FrameLayout) rootView;

      id = R.id.layoutPdfPreview;
      LinearLayout layoutPdfPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdfPreview == null) {
        break missingId;
      }

      id = R.id.layoutPrintPreview;
      LinearLayout layoutPrintPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrintPreview == null) {
        break missingId;
      }

      id = R.id.textViewPdfGeneratingHolder;
      TextView textViewPdfGeneratingHolder = ViewBindings.findChildViewById(rootView, id);
      if (textViewPdfGeneratingHolder == null) {
        break missingId;
      }

      id = R.id.textViewPreviewPDFNotSupported;
      TextView textViewPreviewPDFNotSupported = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviewPDFNotSupported == null) {
        break missingId;
      }

      id = R.id.textViewPreviewPageNumber;
      TextView textViewPreviewPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviewPageNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout. Several arguments
      // share a type, so a swap would still compile; the order must match the constructor's
      // parameters.
      return new ActivityPdfcreatorBinding((FrameLayout) rootView, buttonNextPage,
          buttonPreviousPage, buttonSendEmail, imagePreviewPdf, layoutPDFVisitActivity,
          layoutPdfPreview, layoutPrintPreview, textViewPdfGeneratingHolder,
          textViewPreviewPDFNotSupported, textViewPreviewPageNumber);
    }
    // getResourceName turns the int id into a name of the form package:type/entry, so the message
    // names the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

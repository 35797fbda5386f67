/*
 * Wraps the error-screen layout, whose root is a ConstraintLayout, and holds its child views as
 * typed fields so callers need no repeated lookups. bind is the only way to build one, since the
 * constructor is private. It looks up each required child by id and throws NullPointerException
 * naming the first missing id. It never returns a partially filled binding. getRoot returns the
 * view that was passed to bind.
 */
package in.torvenor.sdk.gateway.databinding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.torvenor.sdk.gateway.R;

public final class TorvenorErrorScreenBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final AppCompatTextView errorCodeText;

  public final AppCompatTextView errorDescriptionText;

  public final AppCompatTextView errorHeadingText;

  public final AppCompatImageView errorPageIcon;

  public final ConstraintLayout errorScreenMain;

  public final Button reloadButton;

  private TorvenorErrorScreenBinding(ConstraintLayout rootView,
      AppCompatTextView errorCodeText, AppCompatTextView errorDescriptionText,
      AppCompatTextView errorHeadingText, AppCompatImageView errorPageIcon,
      ConstraintLayout errorScreenMain, Button reloadButton) {
    this.rootView = rootView;
    this.errorCodeText = errorCodeText;
    this.errorDescriptionText = errorDescriptionText;
    this.errorHeadingText = errorHeadingText;
    this.errorPageIcon = errorPageIcon;
    this.errorScreenMain = errorScreenMain;
    this.reloadButton = reloadButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TorvenorErrorScreenBinding bind(View view) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Any break leaves this labeled block, skipping the return and landing on the throw. At that
    // point id still holds the id whose lookup failed.
    missingId: {
      id = R.id.error_code_text;
      AppCompatTextView errorCodeText = ViewBindings.findChildViewById(view, id);
      if (errorCodeText == null) {
        break missingId;
      }

      id = R.id.error_description_text;
      AppCompatTextView errorDescriptionText = ViewBindings.findChildViewById(view, id);
      if (errorDescriptionText == null) {
        break missingId;
      }

      id = R.id.error_heading_text;
      AppCompatTextView errorHeadingText = ViewBindings.findChildViewById(view, id);
      if (errorHeadingText == null) {
        break missingId;
      }

      id = R.id.error_page_icon;
      AppCompatImageView errorPageIcon = ViewBindings.findChildViewById(view, id);
      if (errorPageIcon == null) {
        break missingId;
      }

      // The error-screen container is the root itself, not a child, so rootView and
      // errorScreenMain are the same object. This cast throws ClassCastException if the root is
      // some other view type.
      ConstraintLayout errorScreenMain = (ConstraintLayout) view;

      id = R.id.reload_button;
      Button reloadButton = ViewBindings.findChildViewById(view, id);
      if (reloadButton == null) {
        break missingId;
      }

      return new TorvenorErrorScreenBinding((ConstraintLayout) view, errorCodeText,
          errorDescriptionText, errorHeadingText, errorPageIcon, errorScreenMain, reloadButton);
    }
    // getResourceName returns the package:type/entry form. If error_heading_text were absent, the
    // message would end with that entry's full name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

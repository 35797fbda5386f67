/*
 * Binds the autocompletetextview_layout layout to three TextViews below a LinearLayout root, found
 * by the ids a_firm, a_mcode and a_mobno. inflate creates the view and passes it to bind. bind
 * returns the binding only if all three ids resolve, and otherwise throws with the missing id's
 * name.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class AutocompletetextviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aFirm;

  @NonNull
  public final TextView aMcode;

  @NonNull
  public final TextView aMobno;

  /**
   * Private; bind supplies the three TextViews in the order they were found.
   */
  private AutocompletetextviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView aFirm,
      @NonNull TextView aMcode, @NonNull TextView aMobno) {
    this.rootView = rootView;
    this.aFirm = aFirm;
    this.aMcode = aMcode;
    this.aMobno = aMobno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompletetextviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the row comes back detached with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompletetextviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the return value the inflated root; the
    // optional addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.autocompletetextview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Three lookups in a_firm, a_mcode, a_mobno order; the first one that is absent is the only one
   * named in the exception.
   */
  @NonNull
  public static AutocompletetextviewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.a_firm;
      TextView aFirm = ViewBindings.findChildViewById(rootView, id);
      if (aFirm == null) {
        break missingId;
      }

      id = R.id.a_mcode;
      TextView aMcode = ViewBindings.findChildViewById(rootView, id);
      if (aMcode == null) {
        break missingId;
      }

      // Example: with a_firm and a_mcode present and a_mobno absent, id holds R.id.a_mobno at the
      // break, and the message ends with that resource name.
      id = R.id.a_mobno;
      TextView aMobno = ViewBindings.findChildViewById(rootView, id);
      if (aMobno == null) {
        break missingId;
      }

      return new AutocompletetextviewLayoutBinding((LinearLayout) rootView, aFirm, aMcode, aMobno);
    }
    // Only reached through a break, so id always refers to a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

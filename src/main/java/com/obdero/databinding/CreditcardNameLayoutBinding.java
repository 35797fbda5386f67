/*
 * Binds R.layout.creditcard_name_layout, a RelativeLayout root holding one image and three
 * LinearLayouts, to typed fields. inflate builds the tree and passes it to bind. bind finds each
 * of the four children before constructing the binding, so it either returns one with every field
 * set or throws an error naming the first missing id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class CreditcardNameLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout ipcredit;

  @NonNull
  public final LinearLayout llcreditcard;

  @NonNull
  public final LinearLayout pscreditcard;

  /**
   * Reachable only from bind, once all four views are known to exist.
   */
  private CreditcardNameLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgClose,
      @NonNull LinearLayout ipcredit, @NonNull LinearLayout llcreditcard,
      @NonNull LinearLayout pscreditcard) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.ipcredit = ipcredit;
    this.llcreditcard = llcreditcard;
    this.pscreditcard = pscreditcard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditcardNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditcardNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a parent only lends layout params; attaching is done separately
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.creditcard_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditcardNameLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Order matters for the error only: if img_close and pscreditcard are both missing, img_close
    // is the one named.
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ipcredit;
      LinearLayout ipcredit = ViewBindings.findChildViewById(rootView, id);
      if (ipcredit == null) {
        break missingId;
      }

      id = R.id.llcreditcard;
      LinearLayout llcreditcard = ViewBindings.findChildViewById(rootView, id);
      if (llcreditcard == null) {
        break missingId;
      }

      id = R.id.pscreditcard;
      LinearLayout pscreditcard = ViewBindings.findChildViewById(rootView, id);
      if (pscreditcard == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout's top view is not a
      // RelativeLayout.
      return new CreditcardNameLayoutBinding((RelativeLayout) rootView, imgClose, ipcredit,
          llcreditcard, pscreditcard);
    }
    // id still holds the lookup that failed, so the message names that view's resource, e.g. one
    // ending in ":id/llcreditcard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

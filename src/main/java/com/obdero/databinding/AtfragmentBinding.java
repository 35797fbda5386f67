/*
 * Binds the atfragment layout to an ImageView, four LinearLayouts and four TextViews below a
 * LinearLayout root. The inflate overloads create the view and then call bind. bind resolves each
 * required child and gives up at the first one it cannot find. A binding is built only when all
 * nine children are present; otherwise a NullPointerException names the missing id.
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

public final class AtfragmentBinding implements ViewBinding {
  /**
   * Root LinearLayout that bind received; the nine child fields are all found below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgComentry;

  @NonNull
  public final LinearLayout layoutCms;

  /**
   * Set from id ll_aepssattelment, and llPsaepssattelment from ll_psaepssattelment; the two ids
   * differ by their ps part, so a lookup bound to the wrong one still succeeds if both exist.
   */
  @NonNull
  public final LinearLayout llAepssattelment;

  @NonNull
  public final LinearLayout llPsaepssattelment;

  @NonNull
  public final LinearLayout lldmrBal;

  @NonNull
  public final TextView refreshbal;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtDmrbal;

  @NonNull
  public final TextView txtOs;

  /**
   * Called only from bind once all nine views are non-null; it stores them without further checks.
   */
  private AtfragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgComentry,
      @NonNull LinearLayout layoutCms, @NonNull LinearLayout llAepssattelment,
      @NonNull LinearLayout llPsaepssattelment, @NonNull LinearLayout lldmrBal,
      @NonNull TextView refreshbal, @NonNull TextView txtBalance, @NonNull TextView txtDmrbal,
      @NonNull TextView txtOs) {
    this.rootView = rootView;
    this.imgComentry = imgComentry;
    this.layoutCms = layoutCms;
    this.llAepssattelment = llAepssattelment;
    this.llPsaepssattelment = llPsaepssattelment;
    this.lldmrBal = lldmrBal;
    this.refreshbal = refreshbal;
    this.txtBalance = txtBalance;
    this.txtDmrbal = txtDmrbal;
    this.txtOs = txtOs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout, so callers do not need to cast it.
    return rootView;
  }

  @NonNull
  public static AtfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the view is returned on its own, and its root layout_ attributes
    // have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams at this point; it is added to afterwards, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.atfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks nine ids in field order, starting with img_comentry, and constructs the binding only if
   * none of them is missing.
   */
  @NonNull
  public static AtfragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id at the failed lookup, and the code below turns it into
    // an exception.
    missingId: {
      id = R.id.img_comentry;
      ImageView imgComentry = ViewBindings.findChildViewById(rootView, id);
      if (imgComentry == null) {
        break missingId;
      }

      id = R.id.layout_cms;
      LinearLayout layoutCms = ViewBindings.findChildViewById(rootView, id);
      if (layoutCms == null) {
        break missingId;
      }

      id = R.id.ll_aepssattelment;
      LinearLayout llAepssattelment = ViewBindings.findChildViewById(rootView, id);
      if (llAepssattelment == null) {
        break missingId;
      }

      id = R.id.ll_psaepssattelment;
      LinearLayout llPsaepssattelment = ViewBindings.findChildViewById(rootView, id);
      if (llPsaepssattelment == null) {
        break missingId;
      }

      // A missing lldmr_bal view stops the checks here, so a layout missing both it and txt_os
      // reports only lldmr_bal.
      id = R.id.lldmr_bal;
      LinearLayout lldmrBal = ViewBindings.findChildViewById(rootView, id);
      if (lldmrBal == null) {
        break missingId;
      }

      id = R.id.refreshbal;
      TextView refreshbal = ViewBindings.findChildViewById(rootView, id);
      if (refreshbal == null) {
        break missingId;
      }

      id = R.id.txt_balance;
      TextView txtBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txt_dmrbal;
      TextView txtDmrbal = ViewBindings.findChildViewById(rootView, id);
      if (txtDmrbal == null) {
        break missingId;
      }

      id = R.id.txt_os;
      TextView txtOs = ViewBindings.findChildViewById(rootView, id);
      if (txtOs == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast fails with ClassCastException for any other
      // root type.
      return new AtfragmentBinding((LinearLayout) rootView, imgComentry, layoutCms, llAepssattelment,
          llPsaepssattelment, lldmrBal, refreshbal, txtBalance, txtDmrbal, txtOs);
    }
    // The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

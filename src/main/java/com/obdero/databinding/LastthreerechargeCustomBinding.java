/*
 * Binds R.layout.lastthreerecharge_custom, a LinearLayout holding a TableLayout, an ImageView and
 * four TextView fields. inflate passes the inflated root to bind, which resolves all six ids in
 * order. bind returns a binding only if every view exists, and otherwise throws
 * NullPointerException with the first missing id's name.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class LastthreerechargeCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView mobNo;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView trnamount;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnstatus;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private LastthreerechargeCustomBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout cardTable2, @NonNull TextView mobNo, @NonNull ImageView oprImage,
      @NonNull TextView trnamount, @NonNull TextView trndate, @NonNull TextView trnstatus) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.mobNo = mobNo;
    this.oprImage = oprImage;
    this.trnamount = trnamount;
    this.trndate = trndate;
    this.trnstatus = trnstatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastthreerechargeCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastthreerechargeCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent only supplies LayoutParams, and parent must
    // be non-null when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.lastthreerecharge_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastthreerechargeCustomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup so that, on break, the message below can name the
    // missing view; lookups stop at the first miss.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.mobNo;
      TextView mobNo = ViewBindings.findChildViewById(rootView, id);
      if (mobNo == null) {
        break missingId;
      }

      id = R.id.opr_image;
      // The assignment casts the generic result, so a non-ImageView under opr_image throws
      // ClassCastException here.
      ImageView oprImage = ViewBindings.findChildViewById(rootView, id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.trnamount;
      TextView trnamount = ViewBindings.findChildViewById(rootView, id);
      if (trnamount == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = ViewBindings.findChildViewById(rootView, id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.trnstatus;
      TextView trnstatus = ViewBindings.findChildViewById(rootView, id);
      if (trnstatus == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires a LinearLayout root.
      return new LastthreerechargeCustomBinding((LinearLayout) rootView, cardTable2, mobNo,
          oprImage, trnamount, trndate, trnstatus);
    }
    // Produces a message such as "Missing required view with ID: <package>:id/trndate" for the
    // first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

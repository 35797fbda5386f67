/*
 * Binds the earnings_cust_row layout, whose root is a LinearLayout. inflate builds the tree and
 * bind looks up seven required descendants (a TableLayout, an ImageView and five TextViews),
 * keeping them in final fields. The binding is created only when every lookup succeeds, so its
 * fields are never null; otherwise bind throws an exception that names the first missing view.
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

/**
 * A view binding class for the layout file {@code res/layout/earnings_cust_row.xml}.
 * <p>
 * To access the root view, call {@link #getRoot()}.
 * <p>
 * To get an instance of this class, use {@link #inflate(LayoutInflater)} static method, or
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if you're inflating into an existing
 * ViewGroup that will contain this binding's root view.
 */
public final class EarningsCustRowBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView charg;

  @NonNull
  public final TextView discount;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView sernm;

  @NonNull
  public final TextView totamt;

  @NonNull
  public final TextView tottrn;

  private EarningsCustRowBinding(@NonNull LinearLayout rootView, @NonNull TableLayout cardTable2,
      @NonNull TextView charg, @NonNull TextView discount, @NonNull ImageView oprImage,
      @NonNull TextView sernm, @NonNull TextView totamt, @NonNull TextView tottrn) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.charg = charg;
    this.discount = discount;
    this.oprImage = oprImage;
    this.sernm = sernm;
    this.totamt = totamt;
    this.tottrn = tottrn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarningsCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarningsCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the row's own LinearLayout rather than the parent; the
    // parent only shapes layout parameters here.
    View root = inflater.inflate(R.layout.earnings_cust_row, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarningsCustRowBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each lookup writes its ID to id first, and a null result breaks out of this block to the
    // error path, so the message names the first view not found in this order.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.charg;
      TextView charg = ViewBindings.findChildViewById(rootView, id);
      if (charg == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      // Typed as ImageView: if the layout's view with this ID is another type, the assignment
      // throws ClassCastException rather than returning null.
      id = R.id.opr_image;
      ImageView oprImage = ViewBindings.findChildViewById(rootView, id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.sernm;
      TextView sernm = ViewBindings.findChildViewById(rootView, id);
      if (sernm == null) {
        break missingId;
      }

      id = R.id.totamt;
      TextView totamt = ViewBindings.findChildViewById(rootView, id);
      if (totamt == null) {
        break missingId;
      }

      id = R.id.tottrn;
      TextView tottrn = ViewBindings.findChildViewById(rootView, id);
      if (tottrn == null) {
        break missingId;
      }

      // All seven views were found; the root is cast to LinearLayout only here, and the cast
      // throws ClassCastException if the layout's root has another type.
      return new EarningsCustRowBinding((LinearLayout) rootView, cardTable2, charg, discount,
          oprImage, sernm, totamt, tottrn);
    }
    // For a missing tottrn view, getResourceName yields a name ending in id/tottrn, which becomes
    // part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

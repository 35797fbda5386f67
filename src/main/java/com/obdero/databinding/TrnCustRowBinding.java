/*
 * Gives typed, non-null access to the views of the trn_cust_row layout: a LinearLayout root
 * holding one table, two images and ten text views. Either inflate overload builds the layout and
 * hands its root to bind. Bind looks up every required child by id and only then calls the private
 * constructor, so an instance exists only when all thirteen children were found.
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

public final class TrnCustRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once from bind's lookups, so none is null once an instance
   * exists.
   */
  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final TextView mobNo;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView oprid;

  @NonNull
  public final TextView trnNo;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnstatus;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView txtCompiant;

  @NonNull
  public final TextView txtDiscountP;

  @NonNull
  public final TextView txtDiscountR;

  @NonNull
  public final TextView txtRs;

  /**
   * Private, so bind, which checks every view first, is the only way to create an instance.
   */
  private TrnCustRowBinding(@NonNull LinearLayout rootView, @NonNull TableLayout cardTable2,
      @NonNull ImageView imgDownload, @NonNull TextView mobNo, @NonNull ImageView oprImage,
      @NonNull TextView oprid, @NonNull TextView trnNo, @NonNull TextView trndate,
      @NonNull TextView trnstatus, @NonNull TextView tvService, @NonNull TextView txtCompiant,
      @NonNull TextView txtDiscountP, @NonNull TextView txtDiscountR, @NonNull TextView txtRs) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.imgDownload = imgDownload;
    this.mobNo = mobNo;
    this.oprImage = oprImage;
    this.oprid = oprid;
    this.trnNo = trnNo;
    this.trndate = trndate;
    this.trnstatus = trnstatus;
    this.tvService = tvService;
    this.txtCompiant = txtCompiant;
    this.txtDiscountP = txtDiscountP;
    this.txtDiscountR = txtDiscountR;
    this.txtRs = txtRs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrnCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrnCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout root rather than the
    // parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.trn_cust_row, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrnCustRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in this fixed order and stop at the first missing view; if cardTable2 is found
    // but img_download is not, id still holds R.id.img_download at the break, so the message names
    // img_download and the later lookups never run.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.img_download;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.mobNo;
      TextView mobNo = ViewBindings.findChildViewById(rootView, id);
      if (mobNo == null) {
        break missingId;
      }

      id = R.id.opr_image;
      ImageView oprImage = ViewBindings.findChildViewById(rootView, id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.oprid;
      TextView oprid = ViewBindings.findChildViewById(rootView, id);
      if (oprid == null) {
        break missingId;
      }

      id = R.id.trnNo;
      TextView trnNo = ViewBindings.findChildViewById(rootView, id);
      if (trnNo == null) {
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

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.txt_compiant;
      TextView txtCompiant = ViewBindings.findChildViewById(rootView, id);
      if (txtCompiant == null) {
        break missingId;
      }

      id = R.id.txt_discountP;
      TextView txtDiscountP = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscountP == null) {
        break missingId;
      }

      id = R.id.txt_discountR;
      TextView txtDiscountR = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscountR == null) {
        break missingId;
      }

      id = R.id.txt_rs;
      TextView txtRs = ViewBindings.findChildViewById(rootView, id);
      if (txtRs == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new TrnCustRowBinding((LinearLayout) rootView, cardTable2, imgDownload, mobNo,
          oprImage, oprid, trnNo, trndate, trnstatus, tvService, txtCompiant, txtDiscountP,
          txtDiscountR, txtRs);
    }
    // Turns the numeric id into its resource name for the message, e.g.
    // "com.obdero:id/mobNo".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required view fails here at bind time, not later when a field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

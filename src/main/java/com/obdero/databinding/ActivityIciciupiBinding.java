/*
 * Binds a layout under a RelativeLayout root that holds an amount field, two image views, seven
 * buttons and a LinearLayout. The root is also exposed as Scroll. inflate creates the view tree,
 * and bind resolves the eleven child views in a fixed order, throwing at the first absent one. The
 * binding is built only when all of them are found.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityIciciupiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root RelativeLayout itself, not to a separate child view.
   */
  @NonNull
  public final RelativeLayout Scroll;

  @NonNull
  public final Button btnOnlinetopup;

  @NonNull
  public final Button btnQrImage;

  @NonNull
  public final Button btnTopup;

  @NonNull
  public final Button btnUpiIntent;

  @NonNull
  public final Button btnUpiQr;

  @NonNull
  public final Button btndownload;

  /**
   * If the layout element with this id is not an ImageView, the assignment in bind throws
   * ClassCastException, whatever the field's name suggests.
   */
  @NonNull
  public final ImageView btnshare;

  @NonNull
  public final Button btnupipayment;

  @NonNull
  public final EditText edtUpiamt;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * Filled from the view whose id is layout, not from an id named layout_2.
   */
  @NonNull
  public final LinearLayout layout_2;

  private ActivityIciciupiBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout Scroll, @NonNull Button btnOnlinetopup, @NonNull Button btnQrImage,
      @NonNull Button btnTopup, @NonNull Button btnUpiIntent, @NonNull Button btnUpiQr,
      @NonNull Button btndownload, @NonNull ImageView btnshare, @NonNull Button btnupipayment,
      @NonNull EditText edtUpiamt, @NonNull ImageView ivQrcode, @NonNull LinearLayout layout_2) {
    this.rootView = rootView;
    this.Scroll = Scroll;
    this.btnOnlinetopup = btnOnlinetopup;
    this.btnQrImage = btnQrImage;
    this.btnTopup = btnTopup;
    this.btnUpiIntent = btnUpiIntent;
    this.btnUpiQr = btnUpiQr;
    this.btndownload = btndownload;
    this.btnshare = btnshare;
    this.btnupipayment = btnupipayment;
    this.edtUpiamt = edtUpiamt;
    this.ivQrcode = ivQrcode;
    this.layout_2 = layout_2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIciciupiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIciciupiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_iciciupi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIciciupiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Taken before any lookup, so a root of the wrong type fails with ClassCastException before
      // any missing-id check runs.
      RelativeLayout Scroll = (RelativeLayout) rootView;

      // Eleven lookups follow in this order; if btn_topup and iv_qrcode are both absent, the error
      // names btn_topup because the block exits at the first failure.
      id = R.id.btn_onlinetopup;
      Button btnOnlinetopup = ViewBindings.findChildViewById(rootView, id);
      if (btnOnlinetopup == null) {
        break missingId;
      }

      id = R.id.btn_qr_image;
      Button btnQrImage = ViewBindings.findChildViewById(rootView, id);
      if (btnQrImage == null) {
        break missingId;
      }

      id = R.id.btn_topup;
      Button btnTopup = ViewBindings.findChildViewById(rootView, id);
      if (btnTopup == null) {
        break missingId;
      }

      id = R.id.btn_upi_intent;
      Button btnUpiIntent = ViewBindings.findChildViewById(rootView, id);
      if (btnUpiIntent == null) {
        break missingId;
      }

      id = R.id.btn_upi_qr;
      Button btnUpiQr = ViewBindings.findChildViewById(rootView, id);
      if (btnUpiQr == null) {
        break missingId;
      }

      id = R.id.btndownload;
      Button btndownload = ViewBindings.findChildViewById(rootView, id);
      if (btndownload == null) {
        break missingId;
      }

      id = R.id.btnshare;
      ImageView btnshare = ViewBindings.findChildViewById(rootView, id);
      if (btnshare == null) {
        break missingId;
      }

      id = R.id.btnupipayment;
      Button btnupipayment = ViewBindings.findChildViewById(rootView, id);
      if (btnupipayment == null) {
        break missingId;
      }

      id = R.id.edt_upiamt;
      EditText edtUpiamt = ViewBindings.findChildViewById(rootView, id);
      if (edtUpiamt == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.layout;
      // The constructor below stores this local, named layout, in the layout_2 field.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Neighbouring arguments of the same
      // type, such as the Button ones, would be swapped without any error if reordered.
      return new ActivityIciciupiBinding((RelativeLayout) rootView, Scroll, btnOnlinetopup,
          btnQrImage, btnTopup, btnUpiIntent, btnUpiQr, btndownload, btnshare, btnupipayment,
          edtUpiamt, ivQrcode, layout);
    }
    // getResourceName turns id into a full resource name for the message; this runs only after a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

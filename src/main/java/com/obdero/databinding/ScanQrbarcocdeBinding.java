/*
 * Binds the scan_qrbarcocde layout: a LinearLayout root with two Buttons, five EditTexts, an
 * ImageView, two nested LinearLayouts, a RecyclerView, a SurfaceView and two TextViews. The
 * inflate methods build the tree and call bind. bind checks all fourteen ids in a fixed order and
 * returns a complete binding or throws, naming the first id it could not find. Callers then use
 * the public fields directly instead of calling findViewById themselves.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ScanQrbarcocdeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUpi;

  @NonNull
  public final ImageView imgclose;

  @NonNull
  public final LinearLayout layoutScandata;

  @NonNull
  public final LinearLayout layoutScantext;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final EditText senderMobile;

  @NonNull
  public final EditText senderName;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvVerify;

  @NonNull
  public final TextView txtBarcodeValue;

  private ScanQrbarcocdeBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull Button btnSubmit, @NonNull EditText etAmount, @NonNull EditText etName,
      @NonNull EditText etUpi, @NonNull ImageView imgclose, @NonNull LinearLayout layoutScandata,
      @NonNull LinearLayout layoutScantext, @NonNull RecyclerView recyclerview,
      @NonNull EditText senderMobile, @NonNull EditText senderName,
      @NonNull SurfaceView surfaceView, @NonNull TextView tvVerify,
      @NonNull TextView txtBarcodeValue) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSubmit = btnSubmit;
    this.etAmount = etAmount;
    this.etName = etName;
    this.etUpi = etUpi;
    this.imgclose = imgclose;
    this.layoutScandata = layoutScandata;
    this.layoutScantext = layoutScantext;
    this.recyclerview = recyclerview;
    this.senderMobile = senderMobile;
    this.senderName = senderName;
    this.surfaceView = surfaceView;
    this.tvVerify = tvVerify;
    this.txtBarcodeValue = txtBarcodeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanQrbarcocdeBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root without container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanQrbarcocdeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated LinearLayout; with true,
    // LayoutInflater would return parent and bind would search the wrong root.
    View root = inflater.inflate(R.layout.scan_qrbarcocde, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanQrbarcocdeBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      // findViewById ignores visibility, so a view marked GONE or INVISIBLE in the layout still
      // counts as found. bind requires only that each id exists in the tree.
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_amount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_upi;
      EditText etUpi = ViewBindings.findChildViewById(rootView, id);
      if (etUpi == null) {
        break missingId;
      }

      id = R.id.imgclose;
      ImageView imgclose = ViewBindings.findChildViewById(rootView, id);
      if (imgclose == null) {
        break missingId;
      }

      id = R.id.layout_scandata;
      // findChildViewById calls findViewById on each child of the root, which searches that
      // child's whole subtree. A nested container like this one is found at any depth.
      LinearLayout layoutScandata = ViewBindings.findChildViewById(rootView, id);
      if (layoutScandata == null) {
        break missingId;
      }

      id = R.id.layout_scantext;
      LinearLayout layoutScantext = ViewBindings.findChildViewById(rootView, id);
      if (layoutScantext == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.sender_mobile;
      EditText senderMobile = ViewBindings.findChildViewById(rootView, id);
      if (senderMobile == null) {
        break missingId;
      }

      id = R.id.sender_name;
      EditText senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      // The found view must be a SurfaceView or a subclass of it. Any other view type under this
      // id throws ClassCastException at this assignment rather than breaking to missingId.
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_verify;
      TextView tvVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvVerify == null) {
        break missingId;
      }

      id = R.id.txtBarcodeValue;
      TextView txtBarcodeValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBarcodeValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all fourteen lookups pass, so a missing child
      // is always reported ahead of a wrong root type.
      return new ScanQrbarcocdeBinding((LinearLayout) rootView, btnAction, btnSubmit, etAmount,
          etName, etUpi, imgclose, layoutScandata, layoutScantext, recyclerview, senderMobile,
          senderName, surfaceView, tvVerify, txtBarcodeValue);
    }
    // The int id becomes a resource name such as com.obdero:id/tv_verify, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

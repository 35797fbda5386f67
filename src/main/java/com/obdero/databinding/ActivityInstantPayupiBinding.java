/*
 * Binds a layout under a LinearLayout root that holds a SurfaceView, a text view, two edit fields
 * and two buttons. inflate builds the view tree from the layout resource, and bind resolves the
 * six children in order. The binding is constructed only when all six are present; otherwise bind
 * throws with the first missing id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityInstantPayupiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUpi;

  /**
   * Only the view reference is held here; the binding does nothing with its surface.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView txtBarcodeValue;

  private ActivityInstantPayupiBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull Button btnSubmit, @NonNull EditText etName, @NonNull EditText etUpi,
      @NonNull SurfaceView surfaceView, @NonNull TextView txtBarcodeValue) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSubmit = btnSubmit;
    this.etName = etName;
    this.etUpi = etUpi;
    this.surfaceView = surfaceView;
    this.txtBarcodeValue = txtBarcodeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstantPayupiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is inflated without parent layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstantPayupiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because inflating attached would
    // return the parent and bind would then receive the wrong root.
    View root = inflater.inflate(R.layout.activity_instant_payupi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstantPayupiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // btnAction is checked first, so a layout lacking both buttons reports btnAction.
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

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.txtBarcodeValue;
      TextView txtBarcodeValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBarcodeValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityInstantPayupiBinding((LinearLayout) rootView, btnAction, btnSubmit, etName,
          etUpi, surfaceView, txtBarcodeValue);
    }
    // A NullPointerException signals the absent view, and its message carries the resource name;
    // for example, it ends in txtBarcodeValue when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

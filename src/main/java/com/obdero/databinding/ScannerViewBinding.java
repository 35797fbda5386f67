/*
 * Binds the scanner_view layout: a LinearLayout root with two FrameLayouts and a SurfaceView.
 * inflate creates the tree and hands it to bind, or a caller passes an existing tree to bind
 * directly. bind checks fl_back, scanviewback and surfaceView in that order, throwing at the first
 * missing one, and otherwise returns a binding with all three set.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ScannerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout scanviewback;

  @NonNull
  public final SurfaceView surfaceView;

  private ScannerViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBack,
      @NonNull FrameLayout scanviewback, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.scanviewback = scanviewback;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout itself, not parent, which is what
    // bind needs; attaching happens by addView below.
    View root = inflater.inflate(R.layout.scanner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerViewBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.scanviewback;
      FrameLayout scanviewback = ViewBindings.findChildViewById(rootView, id);
      if (scanviewback == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all three lookups, so a missing child is reported before
      // a wrong root type would be.
      return new ScannerViewBinding((LinearLayout) rootView, flBack, scanviewback, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

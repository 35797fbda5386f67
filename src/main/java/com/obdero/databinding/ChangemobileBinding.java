/*
 * Binds the change-mobile layout into typed fields. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up three EditText children by id and stores
 * them, with the LinearLayout root, in final fields. The caller gets either a binding with every
 * field set or an exception, never a partial binding.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * Binds R.layout.changemobile, a LinearLayout root.
 */
public final class ChangemobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText newmobile;

  @NonNull
  public final EditText oldmobile;

  @NonNull
  public final EditText pPin;

  private ChangemobileBinding(@NonNull LinearLayout rootView,
      @NonNull EditText newmobile,
      @NonNull EditText oldmobile,
      @NonNull EditText pPin) {
    this.rootView = rootView;
    this.newmobile = newmobile;
    this.oldmobile = oldmobile;
    this.pPin = pPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangemobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangemobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; a non-null parent only supplies layout params
    // here, and attaching is done by hand below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.changemobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangemobileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block while id still holds the id just tried;
    // if oldmobile is absent, the message names oldmobile even though newmobile was found.
    missingId: {
      id = R.id.newmobile;
      EditText newmobile = ViewBindings.findChildViewById(rootView, id);
      if (newmobile == null) {
        break missingId;
      }

      id = R.id.oldmobile;
      EditText oldmobile = ViewBindings.findChildViewById(rootView, id);
      if (oldmobile == null) {
        break missingId;
      }

      id = R.id.pPin;
      EditText pPin = ViewBindings.findChildViewById(rootView, id);
      if (pPin == null) {
        break missingId;
      }

      return new ChangemobileBinding((LinearLayout) rootView, newmobile, oldmobile, pPin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

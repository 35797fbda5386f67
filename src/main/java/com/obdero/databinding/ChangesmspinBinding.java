/*
 * Binds the change-SMS-PIN layout, three EditText children under a LinearLayout root, into final
 * public fields. inflate builds the tree from the layout resource and delegates to bind. bind
 * resolves each child by id and builds the binding only after all three are found; otherwise it
 * throws, naming the first id it could not find.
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
 * Binds R.layout.changesmspin, a LinearLayout root.
 */
public final class ChangesmspinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText newsmspin;

  @NonNull
  public final EditText oldsmspin;

  @NonNull
  public final EditText txtReentersmspin;

  private ChangesmspinBinding(@NonNull LinearLayout rootView,
      @NonNull EditText newsmspin,
      @NonNull EditText oldsmspin,
      @NonNull EditText txtReentersmspin) {
    this.rootView = rootView;
    this.newsmspin = newsmspin;
    this.oldsmspin = oldsmspin;
    this.txtReentersmspin = txtReentersmspin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangesmspinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangesmspinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attaching happens afterwards, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.changesmspin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangesmspinBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it identifies the missing view; an
    // absent oldsmspin yields a message naming oldsmspin.
    missingId: {
      id = R.id.newsmspin;
      EditText newsmspin = ViewBindings.findChildViewById(rootView, id);
      if (newsmspin == null) {
        break missingId;
      }

      id = R.id.oldsmspin;
      EditText oldsmspin = ViewBindings.findChildViewById(rootView, id);
      if (oldsmspin == null) {
        break missingId;
      }

      id = R.id.txt_reentersmspin;
      EditText txtReentersmspin = ViewBindings.findChildViewById(rootView, id);
      if (txtReentersmspin == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException.
      return new ChangesmspinBinding((LinearLayout) rootView, newsmspin, oldsmspin, txtReentersmspin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

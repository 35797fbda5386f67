/*
 * Binds the dth layout, whose root is a ScrollView. inflate builds the tree from the layout
 * resource and hands the root to bind. bind looks up ten required descendants (two Buttons, three
 * EditText inputs, an ImageView, a LinearLayout and three TextViews) and keeps them in final
 * fields. No instance exists unless all ten are found, because bind throws on the first miss
 * before calling the private constructor.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * A view binding class for the layout file {@code res/layout/dth.xml}.
 * <p>
 * To access the root view, call {@link #getRoot()}.
 * <p>
 * To get an instance of this class, use {@link #inflate(LayoutInflater)} static method, or
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if you're inflating into an existing
 * ViewGroup that will contain this binding's root view.
 */
public final class DthBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ScrollView and returned unchanged by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRoffer;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final TextView note;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView oprName;

  @NonNull
  public final EditText pAmount;

  @NonNull
  public final EditText pCustomermobile;

  @NonNull
  public final EditText pPin;

  @NonNull
  public final LinearLayout rtypeRadio;

  @NonNull
  public final TextView txtRemarks;

  private DthBinding(@NonNull ScrollView rootView, @NonNull Button btnRoffer,
      @NonNull Button btnSumbit, @NonNull TextView note, @NonNull ImageView oprImage,
      @NonNull TextView oprName, @NonNull EditText pAmount, @NonNull EditText pCustomermobile,
      @NonNull EditText pPin, @NonNull LinearLayout rtypeRadio, @NonNull TextView txtRemarks) {
    this.rootView = rootView;
    this.btnRoffer = btnRoffer;
    this.btnSumbit = btnSumbit;
    this.note = note;
    this.oprImage = oprImage;
    this.oprName = oprName;
    this.pAmount = pAmount;
    this.pCustomermobile = pCustomermobile;
    this.pPin = pPin;
    this.rtypeRadio = rtypeRadio;
    this.txtRemarks = txtRemarks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout parameters and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ScrollView itself, which bind casts;
    // the parent only supplies layout parameters, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.dth, parent, false);
    // A null parent with attachToParent set to true fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DthBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // pointing at the first view that could not be found, and later views are not searched for.
    missingId: {
      id = R.id.btnRoffer;
      Button btnRoffer = ViewBindings.findChildViewById(rootView, id);
      if (btnRoffer == null) {
        break missingId;
      }

      id = R.id.btn_sumbit;
      Button btnSumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.oprImage;
      ImageView oprImage = ViewBindings.findChildViewById(rootView, id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.oprName;
      TextView oprName = ViewBindings.findChildViewById(rootView, id);
      if (oprName == null) {
        break missingId;
      }

      id = R.id.pAmount;
      EditText pAmount = ViewBindings.findChildViewById(rootView, id);
      if (pAmount == null) {
        break missingId;
      }

      id = R.id.pCustomermobile;
      EditText pCustomermobile = ViewBindings.findChildViewById(rootView, id);
      if (pCustomermobile == null) {
        break missingId;
      }

      id = R.id.pPin;
      EditText pPin = ViewBindings.findChildViewById(rootView, id);
      if (pPin == null) {
        break missingId;
      }

      id = R.id.rtypeRadio;
      LinearLayout rtypeRadio = ViewBindings.findChildViewById(rootView, id);
      if (rtypeRadio == null) {
        break missingId;
      }

      id = R.id.txt_remarks;
      TextView txtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (txtRemarks == null) {
        break missingId;
      }

      // All ten views were found; the root is cast to ScrollView only now, and the cast throws
      // ClassCastException if the layout's root is some other type.
      return new DthBinding((ScrollView) rootView, btnRoffer, btnSumbit, note, oprImage, oprName,
          pAmount, pCustomermobile, pPin, rtypeRadio, txtRemarks);
    }
    // Converts the numeric ID into its readable resource name for the exception message; for
    // example, a missing submit button yields a name ending in id/btn_sumbit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

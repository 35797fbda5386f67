/*
 * Binds the postpaid layout, rooted at a ScrollView, to nine typed view references: two Buttons,
 * an ImageView, two TextViews, three EditTexts and the rtypeRadio LinearLayout. inflate creates
 * the view tree and hands its root to bind, which can also be called directly on a tree inflated
 * elsewhere. bind succeeds only when all nine ids resolve; otherwise it throws and no instance is
 * created.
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

public final class PostpaidBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRoffer;

  @NonNull
  public final Button btnSumbit;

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

  /**
   * Only bind calls this, and only after it has checked every argument for null.
   */
  private PostpaidBinding(@NonNull ScrollView rootView, @NonNull Button btnRoffer,
      @NonNull Button btnSumbit, @NonNull ImageView oprImage, @NonNull TextView oprName,
      @NonNull EditText pAmount, @NonNull EditText pCustomermobile, @NonNull EditText pPin,
      @NonNull LinearLayout rtypeRadio, @NonNull TextView txtRemarks) {
    this.rootView = rootView;
    this.btnRoffer = btnRoffer;
    this.btnSumbit = btnSumbit;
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
  public static PostpaidBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostpaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here stops the inflater from attaching the root; attaching is done by hand below
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.postpaid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostpaidBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block is a single exit for all nine checks: any null breaks out with id left on
    // the missing view, so a layout lacking pPin reports pPin even if rtypeRadio and txt_remarks
    // are also absent.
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

      // Reached only when all nine lookups found their views; the cast requires the root passed in
      // to be a ScrollView.
      return new PostpaidBinding((ScrollView) rootView, btnRoffer, btnSumbit, oprImage, oprName,
          pAmount, pCustomermobile, pPin, rtypeRadio, txtRemarks);
    }
    // The id is turned back into its resource name so the message says which view is missing
    // rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

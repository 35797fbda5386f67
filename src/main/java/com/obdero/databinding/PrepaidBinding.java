/*
 * Binds the prepaid layout, rooted at a ScrollView, to fourteen typed view references, among them
 * three EditTexts, three Buttons, the radioGroup1 RadioGroup and the rd_scheme and rd_topup
 * RadioButtons. Its members are those of PostpaidBinding plus note, radioGroup1, rdScheme, rdTopup
 * and viewPlans. inflate creates the tree and passes its root to bind, which resolves all fourteen
 * ids in order and either returns an instance or throws on the first one missing.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class PrepaidBinding implements ViewBinding {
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
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdScheme;

  @NonNull
  public final RadioButton rdTopup;

  @NonNull
  public final LinearLayout rtypeRadio;

  @NonNull
  public final TextView txtRemarks;

  @NonNull
  public final Button viewPlans;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null;
   * the parameter order matches the order in which bind looks the views up.
   */
  private PrepaidBinding(@NonNull ScrollView rootView, @NonNull Button btnRoffer,
      @NonNull Button btnSumbit, @NonNull TextView note, @NonNull ImageView oprImage,
      @NonNull TextView oprName, @NonNull EditText pAmount, @NonNull EditText pCustomermobile,
      @NonNull EditText pPin, @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdScheme,
      @NonNull RadioButton rdTopup, @NonNull LinearLayout rtypeRadio, @NonNull TextView txtRemarks,
      @NonNull Button viewPlans) {
    this.rootView = rootView;
    this.btnRoffer = btnRoffer;
    this.btnSumbit = btnSumbit;
    this.note = note;
    this.oprImage = oprImage;
    this.oprName = oprName;
    this.pAmount = pAmount;
    this.pCustomermobile = pCustomermobile;
    this.pPin = pPin;
    this.radioGroup1 = radioGroup1;
    this.rdScheme = rdScheme;
    this.rdTopup = rdTopup;
    this.rtypeRadio = rtypeRadio;
    this.txtRemarks = txtRemarks;
    this.viewPlans = viewPlans;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrepaidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to add the root to a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrepaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout parameters for the root while the false keeps the inflater
    // from attaching it; the addView below does that only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.prepaid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrepaidBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Fourteen lookups share one exit: the first null breaks out with id still holding that view's
    // id, so the thrown message names only that view; a layout without rd_scheme, for example,
    // reports rd_scheme, and rd_topup, rtypeRadio, txt_remarks and viewPlans are never checked.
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

      // The RadioGroup and its two RadioButtons are each looked up from the root, so each must
      // carry its own id in the layout; finding the group does not stand in for finding the
      // buttons.
      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.rd_scheme;
      RadioButton rdScheme = ViewBindings.findChildViewById(rootView, id);
      if (rdScheme == null) {
        break missingId;
      }

      id = R.id.rd_topup;
      RadioButton rdTopup = ViewBindings.findChildViewById(rootView, id);
      if (rdTopup == null) {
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

      id = R.id.viewPlans;
      Button viewPlans = ViewBindings.findChildViewById(rootView, id);
      if (viewPlans == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must itself be a ScrollView or this
      // cast throws ClassCastException.
      return new PrepaidBinding((ScrollView) rootView, btnRoffer, btnSumbit, note, oprImage, oprName,
          pAmount, pCustomermobile, pPin, radioGroup1, rdScheme, rdTopup, rtypeRadio, txtRemarks,
          viewPlans);
    }
    // getResourceName maps the stored id to its package:type/entry name so the exception tells
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the signup layout, so callers can read and set its fields
 * without their own id lookups. Instances come only from the static factories. Either inflate
 * overload inflates activity_signup and passes the root to bind, or a caller passes an already
 * inflated view straight to bind. bind looks up fifteen child views by id in a fixed order and
 * stops at the first one that is absent. The private constructor then stores each view in a public
 * final field, along with the root ScrollView.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivitySignupBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed through getRoot. bind casts the passed root to
   * ScrollView, so a layout with any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText city;

  @NonNull
  public final EditText editaadharno;

  @NonNull
  public final EditText editadd;

  @NonNull
  public final EditText editpanno;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView enquiryMtype;

  @NonNull
  public final EditText firm;

  @NonNull
  public final EditText fname;

  @NonNull
  public final EditText lname;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText pincode;

  @NonNull
  public final EditText refMobile;

  @NonNull
  public final Spinner sState;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view. Each field is
   * therefore set once and none is null.
   */
  private ActivitySignupBinding(@NonNull ScrollView rootView, @NonNull Button btnSubmit,
      @NonNull EditText city, @NonNull EditText editaadharno, @NonNull EditText editadd,
      @NonNull EditText editpanno, @NonNull EditText email, @NonNull TextView enquiryMtype,
      @NonNull EditText firm, @NonNull EditText fname, @NonNull EditText lname,
      @NonNull EditText mobile, @NonNull EditText password, @NonNull EditText pincode,
      @NonNull EditText refMobile, @NonNull Spinner sState) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.city = city;
    this.editaadharno = editaadharno;
    this.editadd = editadd;
    this.editpanno = editpanno;
    this.email = email;
    this.enquiryMtype = enquiryMtype;
    this.firm = firm;
    this.fname = fname;
    this.lname = lname;
    this.mobile = mobile;
    this.password = password;
    this.pincode = pincode;
    this.refMobile = refMobile;
    this.sState = sState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere. The caller has to place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater returns the layout's own root rather
    // than the parent, and a given parent only supplies layout params. Attaching is done by hand
    // below, which needs a non-null parent whenever attachToParent is true; otherwise addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below with id still holding the id
    // just tried. Success returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      // Lookups run in this fixed order. If both city and email were absent, id would hold
      // R.id.city at the break, so only city would be named in the message.
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.editaadharno;
      EditText editaadharno = ViewBindings.findChildViewById(rootView, id);
      if (editaadharno == null) {
        break missingId;
      }

      id = R.id.editadd;
      EditText editadd = ViewBindings.findChildViewById(rootView, id);
      if (editadd == null) {
        break missingId;
      }

      id = R.id.editpanno;
      EditText editpanno = ViewBindings.findChildViewById(rootView, id);
      if (editpanno == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.enquiry_mtype;
      TextView enquiryMtype = ViewBindings.findChildViewById(rootView, id);
      if (enquiryMtype == null) {
        break missingId;
      }

      id = R.id.firm;
      EditText firm = ViewBindings.findChildViewById(rootView, id);
      if (firm == null) {
        break missingId;
      }

      id = R.id.fname;
      EditText fname = ViewBindings.findChildViewById(rootView, id);
      if (fname == null) {
        break missingId;
      }

      id = R.id.lname;
      EditText lname = ViewBindings.findChildViewById(rootView, id);
      if (lname == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.pincode;
      EditText pincode = ViewBindings.findChildViewById(rootView, id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.ref_mobile;
      EditText refMobile = ViewBindings.findChildViewById(rootView, id);
      if (refMobile == null) {
        break missingId;
      }

      id = R.id.sState;
      Spinner sState = ViewBindings.findChildViewById(rootView, id);
      if (sState == null) {
        break missingId;
      }

      // The root is cast only after all fifteen children are found. A root that is not a
      // ScrollView passes every lookup and then throws ClassCastException here.
      return new ActivitySignupBinding((ScrollView) rootView, btnSubmit, city, editaadharno,
          editadd, editpanno, email, enquiryMtype, firm, fname, lname, mobile, password, pincode,
          refMobile, sState);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view, such as id/city, rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing at bind time means a layout that lacks a required view fails here, not later when a
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a form inside a ScrollView: eight text entry fields, a type label and one
 * button. Inflation feeds the layout root into bind, which fetches all nine children by id in a
 * fixed sequence. The binding is built only if every child is present; otherwise bind throws,
 * naming the first absent id. The instance only holds these view references, so the form is read
 * and written through the public fields.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityEnquiryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnEditpro;

  @NonNull
  public final EditText city;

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
  public final EditText refMobile;

  private ActivityEnquiryBinding(@NonNull ScrollView rootView, @NonNull Button btnEditpro,
      @NonNull EditText city, @NonNull EditText email, @NonNull TextView enquiryMtype,
      @NonNull EditText firm, @NonNull EditText fname, @NonNull EditText lname,
      @NonNull EditText mobile, @NonNull EditText refMobile) {
    this.rootView = rootView;
    this.btnEditpro = btnEditpro;
    this.city = city;
    this.email = email;
    this.enquiryMtype = enquiryMtype;
    this.firm = firm;
    this.fname = fname;
    this.lname = lname;
    this.mobile = mobile;
    this.refMobile = refMobile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnquiryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used here to build layout params for the root. Attaching is left to the check
    // below, so the inflater hands back the root itself.
    View root = inflater.inflate(R.layout.activity_enquiry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnquiryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // The order of these lookups decides which id an error names; with both city and email
      // absent, the message names city.
      id = R.id.btn_editpro;
      Button btnEditpro = ViewBindings.findChildViewById(rootView, id);
      if (btnEditpro == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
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

      id = R.id.ref_mobile;
      EditText refMobile = ViewBindings.findChildViewById(rootView, id);
      if (refMobile == null) {
        break missingId;
      }

      // Casting the root to ScrollView fails with ClassCastException if the layout's top element
      // is another type, even after all children were found.
      return new ActivityEnquiryBinding((ScrollView) rootView, btnEditpro, city, email, enquiryMtype,
          firm, fname, lname, mobile, refMobile);
    }
    // This line is reached only through a break, so id is the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

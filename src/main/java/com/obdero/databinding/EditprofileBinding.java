/*
 * Binds the edit-profile form to typed fields: a ScrollView root holding EditText inputs, a
 * Button, an ImageView and a Spinner. inflate builds the tree from the layout resource and passes
 * the root to bind. bind resolves the twelve children one after another by id, in alphabetical
 * order of their names rather than their order on screen. It then passes them to the private
 * constructor in that same order. If any one is missing, no binding is created and the thrown
 * exception names the first absent id.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * Binds R.layout.editprofile, a ScrollView root.
 */
public final class EditprofileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText aadharno;

  @NonNull
  public final Button btnEditpro;

  @NonNull
  public final EditText editproAddress1;

  @NonNull
  public final EditText editproEmail;

  @NonNull
  public final EditText editproFirm;

  @NonNull
  public final EditText editproFname;

  @NonNull
  public final EditText editproLname;

  @NonNull
  public final EditText edtCity;

  @NonNull
  public final EditText pancard;

  @NonNull
  public final EditText pincode;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final Spinner sState;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * view is non-null.
   */
  private EditprofileBinding(@NonNull ScrollView rootView,
      @NonNull EditText aadharno,
      @NonNull Button btnEditpro,
      @NonNull EditText editproAddress1,
      @NonNull EditText editproEmail,
      @NonNull EditText editproFirm,
      @NonNull EditText editproFname,
      @NonNull EditText editproLname,
      @NonNull EditText edtCity,
      @NonNull EditText pancard,
      @NonNull EditText pincode,
      @NonNull ImageView profilePic,
      @NonNull Spinner sState) {
    this.rootView = rootView;
    this.aadharno = aadharno;
    this.btnEditpro = btnEditpro;
    this.editproAddress1 = editproAddress1;
    this.editproEmail = editproEmail;
    this.editproFirm = editproFirm;
    this.editproFname = editproFname;
    this.editproLname = editproLname;
    this.edtCity = edtCity;
    this.pancard = pancard;
    this.pincode = pincode;
    this.profilePic = profilePic;
    this.sState = sState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditprofileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the root its layout params without attaching; when attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.editprofile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditprofileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labeled block; id keeps the id of that
    // lookup. For example, a layout lacking edt_city gets past the first seven lookups and then
    // breaks with id equal to R.id.edt_city. The views found before it are discarded.
    missingId: {
      id = R.id.aadharno;
      EditText aadharno = ViewBindings.findChildViewById(rootView, id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.btn_editpro;
      Button btnEditpro = ViewBindings.findChildViewById(rootView, id);
      if (btnEditpro == null) {
        break missingId;
      }

      id = R.id.editpro_address1;
      EditText editproAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (editproAddress1 == null) {
        break missingId;
      }

      id = R.id.editpro_email;
      EditText editproEmail = ViewBindings.findChildViewById(rootView, id);
      if (editproEmail == null) {
        break missingId;
      }

      id = R.id.editpro_firm;
      EditText editproFirm = ViewBindings.findChildViewById(rootView, id);
      if (editproFirm == null) {
        break missingId;
      }

      id = R.id.editpro_fname;
      EditText editproFname = ViewBindings.findChildViewById(rootView, id);
      if (editproFname == null) {
        break missingId;
      }

      id = R.id.editpro_lname;
      EditText editproLname = ViewBindings.findChildViewById(rootView, id);
      if (editproLname == null) {
        break missingId;
      }

      id = R.id.edt_city;
      EditText edtCity = ViewBindings.findChildViewById(rootView, id);
      if (edtCity == null) {
        break missingId;
      }

      id = R.id.pancard;
      EditText pancard = ViewBindings.findChildViewById(rootView, id);
      if (pancard == null) {
        break missingId;
      }

      id = R.id.pincode;
      EditText pincode = ViewBindings.findChildViewById(rootView, id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.sState;
      Spinner sState = ViewBindings.findChildViewById(rootView, id);
      if (sState == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, since several neighbours
      // share the EditText type and a swap would still compile. The cast needs a ScrollView root
      // or throws ClassCastException.
      return new EditprofileBinding((ScrollView) rootView, aadharno, btnEditpro, editproAddress1, editproEmail, editproFirm, editproFname, editproLname, edtCity, pancard, pincode, profilePic, sState);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:type/entry. The message therefore shows a readable name instead of the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the five views of activity_kyc, one Button and four EditTexts beneath a LinearLayout root,
 * into public final fields. inflate creates the tree and calls bind; bind checks each id in a
 * fixed order and reaches the private constructor only when all five are present, so a constructed
 * instance never holds a null view. The first missing id ends the lookup with a
 * NullPointerException carrying that id's resource name.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * Binds activity_kyc. ActivityKycTorvenorBinding looks up the same five ids, so a rename here needs
 * the same change in that layout.
 */
public final class ActivityKycBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnKycsubmint;

  @NonNull
  public final EditText edtEmailid;

  @NonNull
  public final EditText edtMembername;

  @NonNull
  public final EditText edtMobileno;

  @NonNull
  public final EditText edtWhatsappno;

  private ActivityKycBinding(@NonNull LinearLayout rootView, @NonNull Button btnKycsubmint,
      @NonNull EditText edtEmailid, @NonNull EditText edtMembername, @NonNull EditText edtMobileno,
      @NonNull EditText edtWhatsappno) {
    this.rootView = rootView;
    this.btnKycsubmint = btnKycsubmint;
    this.edtEmailid = edtEmailid;
    this.edtMembername = edtMembername;
    this.edtMobileno = edtMobileno;
    this.edtWhatsappno = edtWhatsappno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKycBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when requested, so the inflater only derives layout params from
    // parent; attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_kyc, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKycBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before the search; a break therefore leaves id pointing at the first
    // view not found.
    missingId: {
      id = R.id.btn_kycsubmint;
      // The generic lookup result is cast to Button on assignment, so a view with this id but
      // another class throws ClassCastException.
      Button btnKycsubmint = ViewBindings.findChildViewById(rootView, id);
      if (btnKycsubmint == null) {
        break missingId;
      }

      id = R.id.edt_emailid;
      EditText edtEmailid = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailid == null) {
        break missingId;
      }

      id = R.id.edt_membername;
      EditText edtMembername = ViewBindings.findChildViewById(rootView, id);
      if (edtMembername == null) {
        break missingId;
      }

      id = R.id.edt_mobileno;
      EditText edtMobileno = ViewBindings.findChildViewById(rootView, id);
      if (edtMobileno == null) {
        break missingId;
      }

      id = R.id.edt_whatsappno;
      EditText edtWhatsappno = ViewBindings.findChildViewById(rootView, id);
      if (edtWhatsappno == null) {
        break missingId;
      }

      // An unchecked cast: a root that is not a LinearLayout throws ClassCastException here.
      return new ActivityKycBinding((LinearLayout) rootView, btnKycsubmint, edtEmailid,
          edtMembername, edtMobileno, edtWhatsappno);
    }
    // Converts the id left by the failed step into its resource name for the message, such as one
    // ending in id/edt_mobileno.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

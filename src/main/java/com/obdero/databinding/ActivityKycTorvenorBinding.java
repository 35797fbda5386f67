/*
 * Exposes the Button and four EditTexts of activity_kyc_torvenor, found under a LinearLayout root,
 * as public final fields. inflate builds the view tree and passes it to bind; bind searches the
 * ids one by one and calls the private constructor only after every search succeeds, so all five
 * fields are non-null in any instance. If an id is absent, bind throws a NullPointerException
 * whose message carries that id's resource name.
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
 * Binds activity_kyc_torvenor. It requires the same five ids as ActivityKycBinding, each with the
 * same view class, so the two layouts must change together.
 */
public final class ActivityKycTorvenorBinding implements ViewBinding {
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

  private ActivityKycTorvenorBinding(@NonNull LinearLayout rootView, @NonNull Button btnKycsubmint,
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
  public static ActivityKycTorvenorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root's XML layout params without a container to be
    // resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKycTorvenorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params of the right type; adding the
    // view is left to the check below.
    View root = inflater.inflate(R.layout.activity_kyc_torvenor, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKycTorvenorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search means that, after a break, it names the first missing view in
    // this order.
    missingId: {
      id = R.id.btn_kycsubmint;
      Button btnKycsubmint = ViewBindings.findChildViewById(rootView, id);
      if (btnKycsubmint == null) {
        break missingId;
      }

      id = R.id.edt_emailid;
      // The lookup is generic, so the result is cast to EditText here; a same-id view of a
      // different class throws ClassCastException.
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

      // Casts the root without checking; any root other than a LinearLayout fails here with
      // ClassCastException.
      return new ActivityKycTorvenorBinding((LinearLayout) rootView, btnKycsubmint, edtEmailid,
          edtMembername, edtMobileno, edtWhatsappno);
    }
    // Builds the message from the id the failed step left behind, so a missing edt_emailid reports
    // a name ending in id/edt_emailid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

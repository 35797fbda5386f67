/*
 * Exposes the fifteen child views of R.layout.layout_new_kycupload under a ConstraintLayout root:
 * four EditText fields, an AutoCompleteTextView, a Button, a LinearLayout, five ImageView fields,
 * a RadioGroup and two RadioButton fields. These are the same ids and types that KycuploadBinding
 * binds, but looked up in a different layout resource. Either inflate overload inflates the layout
 * and passes the root to bind, which checks every id before constructing the object. A missing id
 * makes bind throw NullPointerException instead of returning a partly filled binding.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class LayoutNewKycuploadBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText aadharno;

  @NonNull
  public final AutoCompleteTextView autoCompleteMember;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final EditText electionCard;

  @NonNull
  public final EditText gstCard;

  @NonNull
  public final LinearLayout memberLayou;

  @NonNull
  public final EditText pancard;

  @NonNull
  public final ImageView proofAadhaarcardImage;

  @NonNull
  public final ImageView proofAadhaarcardbackImage;

  @NonNull
  public final ImageView proofElectionImage;

  @NonNull
  public final ImageView proofGstImage;

  @NonNull
  public final ImageView proofPancardImage;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rdbRTL;

  @NonNull
  public final RadioButton rdbSelf;

  /**
   * Private, so the only way to build one is bind, which guarantees every argument is non-null.
   */
  private LayoutNewKycuploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText aadharno, @NonNull AutoCompleteTextView autoCompleteMember,
      @NonNull Button btnSumbit, @NonNull EditText electionCard, @NonNull EditText gstCard,
      @NonNull LinearLayout memberLayou, @NonNull EditText pancard,
      @NonNull ImageView proofAadhaarcardImage, @NonNull ImageView proofAadhaarcardbackImage,
      @NonNull ImageView proofElectionImage, @NonNull ImageView proofGstImage,
      @NonNull ImageView proofPancardImage, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rdbRTL, @NonNull RadioButton rdbSelf) {
    this.rootView = rootView;
    this.aadharno = aadharno;
    this.autoCompleteMember = autoCompleteMember;
    this.btnSumbit = btnSumbit;
    this.electionCard = electionCard;
    this.gstCard = gstCard;
    this.memberLayou = memberLayou;
    this.pancard = pancard;
    this.proofAadhaarcardImage = proofAadhaarcardImage;
    this.proofAadhaarcardbackImage = proofAadhaarcardbackImage;
    this.proofElectionImage = proofElectionImage;
    this.proofGstImage = proofGstImage;
    this.proofPancardImage = proofPancardImage;
    this.radioGroup = radioGroup;
    this.rdbRTL = rdbRTL;
    this.rdbSelf = rdbSelf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewKycuploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attachment; the caller must add getRoot
    // to the view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewKycuploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means a non-null parent only supplies LayoutParams, and
    // attachment happens in the next step.
    View root = inflater.inflate(R.layout.layout_new_kycupload, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewKycuploadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. Because id is
    // written before each lookup, it still holds the missing view's id there. Lookups run in field
    // order, so with both electionCard and proofGstImage absent only election_card is reported.
    missingId: {
      id = R.id.aadharno;
      // findChildViewById is generic, so this assignment casts; a view of another class under the
      // id throws ClassCastException at this line.
      EditText aadharno = ViewBindings.findChildViewById(rootView, id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.autoCompleteMember;
      AutoCompleteTextView autoCompleteMember = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteMember == null) {
        break missingId;
      }

      id = R.id.btn_sumbit;
      Button btnSumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.election_card;
      EditText electionCard = ViewBindings.findChildViewById(rootView, id);
      if (electionCard == null) {
        break missingId;
      }

      id = R.id.gst_card;
      EditText gstCard = ViewBindings.findChildViewById(rootView, id);
      if (gstCard == null) {
        break missingId;
      }

      id = R.id.memberLayou;
      LinearLayout memberLayou = ViewBindings.findChildViewById(rootView, id);
      if (memberLayou == null) {
        break missingId;
      }

      id = R.id.pancard;
      EditText pancard = ViewBindings.findChildViewById(rootView, id);
      if (pancard == null) {
        break missingId;
      }

      id = R.id.proof_aadhaarcard_image;
      ImageView proofAadhaarcardImage = ViewBindings.findChildViewById(rootView, id);
      if (proofAadhaarcardImage == null) {
        break missingId;
      }

      id = R.id.proof_aadhaarcardback_image;
      ImageView proofAadhaarcardbackImage = ViewBindings.findChildViewById(rootView, id);
      if (proofAadhaarcardbackImage == null) {
        break missingId;
      }

      id = R.id.proof_election_image;
      ImageView proofElectionImage = ViewBindings.findChildViewById(rootView, id);
      if (proofElectionImage == null) {
        break missingId;
      }

      id = R.id.proof_gst_image;
      ImageView proofGstImage = ViewBindings.findChildViewById(rootView, id);
      if (proofGstImage == null) {
        break missingId;
      }

      id = R.id.proof_pancard_image;
      ImageView proofPancardImage = ViewBindings.findChildViewById(rootView, id);
      if (proofPancardImage == null) {
        break missingId;
      }

      // radioGroup, rdbRTL and rdbSelf are each looked up on their own from rootView; nothing here
      // checks that the buttons sit inside the group.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rdbRTL;
      RadioButton rdbRTL = ViewBindings.findChildViewById(rootView, id);
      if (rdbRTL == null) {
        break missingId;
      }

      id = R.id.rdbSelf;
      RadioButton rdbSelf = ViewBindings.findChildViewById(rootView, id);
      if (rdbSelf == null) {
        break missingId;
      }

      // Runs only after all fifteen views were found; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new LayoutNewKycuploadBinding((ConstraintLayout) rootView, aadharno,
          autoCompleteMember, btnSumbit, electionCard, gstCard, memberLayou, pancard,
          proofAadhaarcardImage, proofAadhaarcardbackImage, proofElectionImage, proofGstImage,
          proofPancardImage, radioGroup, rdbRTL, rdbSelf);
    }
    // getResourceName maps the numeric id to its full name, giving a message like "Missing
    // required view with ID: <package>:id/pancard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

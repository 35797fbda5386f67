/*
 * Wraps the dmrcmn_kyc_dialog_layout tree, whose root is a RelativeLayout. It exposes thirteen
 * children as typed final fields: two Spinners, an EditText, plain TextViews, two ImageViews, four
 * LinearLayout containers and a submit Button. Both inflate overloads inflate the layout and hand
 * the root to bind. bind resolves the thirteen children in a fixed order and passes them, with the
 * root, to the private constructor. Any missing id ends binding with a NullPointerException
 * carrying that id's resource name. The containers are exposed like any other field, so callers
 * can change their visibility or add views to them through this binding.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DmrcmnKycDialogLayoutBinding implements ViewBinding {
  /**
   * RelativeLayout root returned by getRoot; every other field refers to a view inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final Spinner dmrcmnServiceOption;

  @NonNull
  public final EditText edtAadhaarcardNo;

  /**
   * Typed as TextView even though its id begins with edt, so only TextView methods are available
   * on it without a cast.
   */
  @NonNull
  public final TextView edtCusNo;

  @NonNull
  public final ImageView ivDoneFace;

  @NonNull
  public final ImageView ivDoneFinger;

  @NonNull
  public final Spinner kycStatus;

  /**
   * The id is spelled layout_caputre; bind looks up exactly that spelling, so renaming it in the
   * layout without changing this code breaks binding.
   */
  @NonNull
  public final LinearLayout layoutCaputre;

  @NonNull
  public final LinearLayout llCaptureFace;

  @NonNull
  public final LinearLayout llCaptureFinger;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView tvTxtService;

  @NonNull
  public final TextView txtKyxtype;

  private DmrcmnKycDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container1, @NonNull Spinner dmrcmnServiceOption,
      @NonNull EditText edtAadhaarcardNo, @NonNull TextView edtCusNo,
      @NonNull ImageView ivDoneFace, @NonNull ImageView ivDoneFinger, @NonNull Spinner kycStatus,
      @NonNull LinearLayout layoutCaputre, @NonNull LinearLayout llCaptureFace,
      @NonNull LinearLayout llCaptureFinger, @NonNull Button submitBtn,
      @NonNull TextView tvTxtService, @NonNull TextView txtKyxtype) {
    this.rootView = rootView;
    this.container1 = container1;
    this.dmrcmnServiceOption = dmrcmnServiceOption;
    this.edtAadhaarcardNo = edtAadhaarcardNo;
    this.edtCusNo = edtCusNo;
    this.ivDoneFace = ivDoneFace;
    this.ivDoneFinger = ivDoneFinger;
    this.kycStatus = kycStatus;
    this.layoutCaputre = layoutCaputre;
    this.llCaptureFace = llCaptureFace;
    this.llCaptureFinger = llCaptureFinger;
    this.submitBtn = submitBtn;
    this.tvTxtService = tvTxtService;
    this.txtKyxtype = txtKyxtype;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmrcmnKycDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument inflate with no parent; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmrcmnKycDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches (attachToRoot false); attaching is a separate addView step so bind
    // always gets the RelativeLayout root. Passing attachToParent true with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.dmrcmn_kyc_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmrcmnKycDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    // Thirteen lookups in declaration order; the first null breaks out with id set to that child's
    // id. For example, if container1 through kyc_status are present but layout_caputre is absent,
    // seven lookups succeed, the eighth breaks, and the error names layout_caputre.
    missingId: {
      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.dmrcmn_serviceOption;
      // The result type comes from the assignment, so a view with this id that is not a Spinner
      // fails the assignment with ClassCastException instead of taking the missing-id path.
      Spinner dmrcmnServiceOption = ViewBindings.findChildViewById(rootView, id);
      if (dmrcmnServiceOption == null) {
        break missingId;
      }

      id = R.id.edt_aadhaarcard_no;
      EditText edtAadhaarcardNo = ViewBindings.findChildViewById(rootView, id);
      if (edtAadhaarcardNo == null) {
        break missingId;
      }

      id = R.id.edt_cus_no;
      TextView edtCusNo = ViewBindings.findChildViewById(rootView, id);
      if (edtCusNo == null) {
        break missingId;
      }

      id = R.id.iv_done_face;
      ImageView ivDoneFace = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneFace == null) {
        break missingId;
      }

      id = R.id.iv_done_finger;
      ImageView ivDoneFinger = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneFinger == null) {
        break missingId;
      }

      id = R.id.kyc_status;
      Spinner kycStatus = ViewBindings.findChildViewById(rootView, id);
      if (kycStatus == null) {
        break missingId;
      }

      id = R.id.layout_caputre;
      LinearLayout layoutCaputre = ViewBindings.findChildViewById(rootView, id);
      if (layoutCaputre == null) {
        break missingId;
      }

      id = R.id.ll_capture_face;
      LinearLayout llCaptureFace = ViewBindings.findChildViewById(rootView, id);
      if (llCaptureFace == null) {
        break missingId;
      }

      id = R.id.ll_capture_finger;
      LinearLayout llCaptureFinger = ViewBindings.findChildViewById(rootView, id);
      if (llCaptureFinger == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tv_txt_service;
      TextView tvTxtService = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtService == null) {
        break missingId;
      }

      id = R.id.txt_kyxtype;
      TextView txtKyxtype = ViewBindings.findChildViewById(rootView, id);
      if (txtKyxtype == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views. The cast requires the root to be a
      // RelativeLayout.
      return new DmrcmnKycDialogLayoutBinding((RelativeLayout) rootView, container1,
          dmrcmnServiceOption, edtAadhaarcardNo, edtCusNo, ivDoneFace, ivDoneFinger, kycStatus,
          layoutCaputre, llCaptureFace, llCaptureFinger, submitBtn, tvTxtService, txtKyxtype);
    }
    // id here is always the id of the first missing child; getResourceName maps it to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to fourteen child views of the activity_ps_aeps2fa layout, whose root must be
 * a ScrollView. Both inflate overloads build the view tree and pass its root to bind, which can
 * also wrap a root inflated elsewhere. bind looks up each child by id in a fixed order and then
 * passes them all to the private constructor. The first child not found stops binding with a
 * NullPointerException that names its resource id, and no partial binding is ever returned.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityPsAeps2faBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; unlike the children it has no public field, so callers
   * reach it only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button aepsaddmoneybtn;

  /**
   * Field names are camel-case forms of the layout ids: R.id.et_income fills etIncome and
   * R.id.ll_bank5_input fills llBank5Input.
   */
  @NonNull
  public final EditText etIncome;

  @NonNull
  public final LinearLayout llBank5Input;

  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final Spinner psServiceOption;

  @NonNull
  public final EditText psetmobile;

  @NonNull
  public final EditText psetuid;

  @NonNull
  public final Spinner spBussiness;

  @NonNull
  public final Spinner spKycstatus;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvKycTxt;

  @NonNull
  public final TextView tvMemberonboard;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView txtUpdateLocation;

  /**
   * Only bind calls this, after every argument has been found, so all fields are non-null once
   * built.
   */
  private ActivityPsAeps2faBinding(@NonNull ScrollView rootView, @NonNull Button aepsaddmoneybtn,
      @NonNull EditText etIncome, @NonNull LinearLayout llBank5Input, @NonNull LinearLayout llDetails,
      @NonNull Spinner psServiceOption, @NonNull EditText psetmobile, @NonNull EditText psetuid,
      @NonNull Spinner spBussiness, @NonNull Spinner spKycstatus, @NonNull TextView tvDesc,
      @NonNull TextView tvKycTxt, @NonNull TextView tvMemberonboard, @NonNull TextView tvService,
      @NonNull TextView txtUpdateLocation) {
    this.rootView = rootView;
    this.aepsaddmoneybtn = aepsaddmoneybtn;
    this.etIncome = etIncome;
    this.llBank5Input = llBank5Input;
    this.llDetails = llDetails;
    this.psServiceOption = psServiceOption;
    this.psetmobile = psetmobile;
    this.psetuid = psetuid;
    this.spBussiness = spBussiness;
    this.spKycstatus = spKycstatus;
    this.tvDesc = tvDesc;
    this.tvKycTxt = tvKycTxt;
    this.tvMemberonboard = tvMemberonboard;
    this.tvService = tvService;
    this.txtUpdateLocation = txtUpdateLocation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPsAeps2faBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is left detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPsAeps2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it shape the root's layout params without adding
    // the root. A true attachToParent then adds it explicitly, and a null parent in that case
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_ps_aeps2fa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPsAeps2faBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is recorded before its lookup so that, on a break, the code after the block can
      // name the view that was absent.
      id = R.id.aepsaddmoneybtn;
      Button aepsaddmoneybtn = ViewBindings.findChildViewById(rootView, id);
      if (aepsaddmoneybtn == null) {
        break missingId;
      }

      id = R.id.et_income;
      EditText etIncome = ViewBindings.findChildViewById(rootView, id);
      if (etIncome == null) {
        break missingId;
      }

      id = R.id.ll_bank5_input;
      LinearLayout llBank5Input = ViewBindings.findChildViewById(rootView, id);
      if (llBank5Input == null) {
        break missingId;
      }

      id = R.id.ll_details;
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDetails == null) {
        break missingId;
      }

      id = R.id.ps_serviceOption;
      Spinner psServiceOption = ViewBindings.findChildViewById(rootView, id);
      if (psServiceOption == null) {
        break missingId;
      }

      id = R.id.psetmobile;
      EditText psetmobile = ViewBindings.findChildViewById(rootView, id);
      if (psetmobile == null) {
        break missingId;
      }

      id = R.id.psetuid;
      EditText psetuid = ViewBindings.findChildViewById(rootView, id);
      if (psetuid == null) {
        break missingId;
      }

      id = R.id.sp_bussiness;
      Spinner spBussiness = ViewBindings.findChildViewById(rootView, id);
      if (spBussiness == null) {
        break missingId;
      }

      id = R.id.sp_kycstatus;
      Spinner spKycstatus = ViewBindings.findChildViewById(rootView, id);
      if (spKycstatus == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_kyc_txt;
      TextView tvKycTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvKycTxt == null) {
        break missingId;
      }

      id = R.id.tv_memberonboard;
      TextView tvMemberonboard = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberonboard == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.txt_update_location;
      TextView txtUpdateLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateLocation == null) {
        break missingId;
      }

      // The ScrollView cast comes only here, after all fourteen lookups. A root of another type
      // with every child present therefore fails with ClassCastException rather than a
      // missing-view message.
      return new ActivityPsAeps2faBinding((ScrollView) rootView, aepsaddmoneybtn, etIncome,
          llBank5Input, llDetails, psServiceOption, psetmobile, psetuid, spBussiness, spKycstatus,
          tvDesc, tvKycTxt, tvMemberonboard, tvService, txtUpdateLocation);
    }
    // Turns the stored id into its full resource name, for example com.obdero:id/tv_desc if
    // tv_desc was the first view absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Because lookups stop at the first break, only one missing id is reported even when several
    // views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

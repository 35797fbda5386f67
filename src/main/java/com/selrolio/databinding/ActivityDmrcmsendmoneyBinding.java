/*
 * Exposes the sixteen required views of the activity_dmrcmsendmoney layout, rooted in a
 * LinearLayout, as typed fields. These are three CardViews, a bank Spinner, two Buttons, a mobile
 * EditText, a RecyclerView, several TextViews and three LinearLayout groups. inflate creates the
 * tree and passes the root to bind, which resolves each id in a fixed order and throws on the
 * first one absent. Every field is final and non-null, so callers can use these views without
 * further lookups or null checks.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class ActivityDmrcmsendmoneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView CVSenderDetails;

  @NonNull
  public final CardView CVSenderno;

  @NonNull
  public final Spinner SpBanklist;

  @NonNull
  public final Button btnaddbeneficiary;

  @NonNull
  public final Button btnaddbeneficiarynew;

  @NonNull
  public final LinearLayout llBanks;

  @NonNull
  public final CardView mtcardview;

  @NonNull
  public final TextView nofound;

  @NonNull
  public final EditText pCustomermobile;

  @NonNull
  public final RecyclerView rvRecparraylist;

  @NonNull
  public final TextView senderLimit;

  @NonNull
  public final TextView senderMobile;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView tvAgentOnboard;

  @NonNull
  public final LinearLayout txtBeneficirylist;

  @NonNull
  public final LinearLayout txtNobeneficirylist;

  /**
   * Private; bind is the only caller and passes the views in lookup order. The field set and the
   * lookups in bind must therefore change together.
   */
  private ActivityDmrcmsendmoneyBinding(@NonNull LinearLayout rootView,
      @NonNull CardView CVSenderDetails, @NonNull CardView CVSenderno, @NonNull Spinner SpBanklist,
      @NonNull Button btnaddbeneficiary, @NonNull Button btnaddbeneficiarynew,
      @NonNull LinearLayout llBanks, @NonNull CardView mtcardview, @NonNull TextView nofound,
      @NonNull EditText pCustomermobile, @NonNull RecyclerView rvRecparraylist,
      @NonNull TextView senderLimit, @NonNull TextView senderMobile, @NonNull TextView senderName,
      @NonNull TextView tvAgentOnboard, @NonNull LinearLayout txtBeneficirylist,
      @NonNull LinearLayout txtNobeneficirylist) {
    this.rootView = rootView;
    this.CVSenderDetails = CVSenderDetails;
    this.CVSenderno = CVSenderno;
    this.SpBanklist = SpBanklist;
    this.btnaddbeneficiary = btnaddbeneficiary;
    this.btnaddbeneficiarynew = btnaddbeneficiarynew;
    this.llBanks = llBanks;
    this.mtcardview = mtcardview;
    this.nofound = nofound;
    this.pCustomermobile = pCustomermobile;
    this.rvRecparraylist = rvRecparraylist;
    this.senderLimit = senderLimit;
    this.senderMobile = senderMobile;
    this.senderName = senderName;
    this.tvAgentOnboard = tvAgentOnboard;
    this.txtBeneficirylist = txtBeneficirylist;
    this.txtNobeneficirylist = txtNobeneficirylist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDmrcmsendmoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false: the returned root is detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmrcmsendmoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the addView below does it, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_dmrcmsendmoney, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmrcmsendmoneyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Sixteen steps of the same shape follow: set id, look it up, break on null. The id assignment
    // must stay before each lookup, or the message below would name the previous view.
    missingId: {
      id = R.id.CVSenderDetails;
      CardView CVSenderDetails = ViewBindings.findChildViewById(rootView, id);
      if (CVSenderDetails == null) {
        break missingId;
      }

      id = R.id.CVSenderno;
      CardView CVSenderno = ViewBindings.findChildViewById(rootView, id);
      if (CVSenderno == null) {
        break missingId;
      }

      // Field names derive from ids with underscores removed and the following letter upper-cased.
      // So Sp_Banklist gives SpBanklist, and ll_banks below gives llBanks.
      id = R.id.Sp_Banklist;
      Spinner SpBanklist = ViewBindings.findChildViewById(rootView, id);
      if (SpBanklist == null) {
        break missingId;
      }

      id = R.id.btnaddbeneficiary;
      Button btnaddbeneficiary = ViewBindings.findChildViewById(rootView, id);
      if (btnaddbeneficiary == null) {
        break missingId;
      }

      id = R.id.btnaddbeneficiarynew;
      Button btnaddbeneficiarynew = ViewBindings.findChildViewById(rootView, id);
      if (btnaddbeneficiarynew == null) {
        break missingId;
      }

      id = R.id.ll_banks;
      LinearLayout llBanks = ViewBindings.findChildViewById(rootView, id);
      if (llBanks == null) {
        break missingId;
      }

      id = R.id.mtcardview;
      CardView mtcardview = ViewBindings.findChildViewById(rootView, id);
      if (mtcardview == null) {
        break missingId;
      }

      id = R.id.nofound;
      TextView nofound = ViewBindings.findChildViewById(rootView, id);
      if (nofound == null) {
        break missingId;
      }

      id = R.id.pCustomermobile;
      EditText pCustomermobile = ViewBindings.findChildViewById(rootView, id);
      if (pCustomermobile == null) {
        break missingId;
      }

      id = R.id.rv_recparraylist;
      // The generic lookup casts to RecyclerView at this assignment. A different widget under
      // rv_recparraylist throws ClassCastException instead of breaking.
      RecyclerView rvRecparraylist = ViewBindings.findChildViewById(rootView, id);
      if (rvRecparraylist == null) {
        break missingId;
      }

      id = R.id.sender_limit;
      TextView senderLimit = ViewBindings.findChildViewById(rootView, id);
      if (senderLimit == null) {
        break missingId;
      }

      id = R.id.sender_mobile;
      TextView senderMobile = ViewBindings.findChildViewById(rootView, id);
      if (senderMobile == null) {
        break missingId;
      }

      id = R.id.sender_name;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.tv_agent_onboard;
      TextView tvAgentOnboard = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentOnboard == null) {
        break missingId;
      }

      id = R.id.txt_beneficirylist;
      // txt_beneficirylist and txt_nobeneficirylist are bound as LinearLayout groups, so the
      // layout must declare them as LinearLayout or a subclass despite the txt prefix.
      LinearLayout txtBeneficirylist = ViewBindings.findChildViewById(rootView, id);
      if (txtBeneficirylist == null) {
        break missingId;
      }

      id = R.id.txt_nobeneficirylist;
      LinearLayout txtNobeneficirylist = ViewBindings.findChildViewById(rootView, id);
      if (txtNobeneficirylist == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The root must itself be a LinearLayout for this
      // cast to succeed.
      return new ActivityDmrcmsendmoneyBinding((LinearLayout) rootView, CVSenderDetails, CVSenderno,
          SpBanklist, btnaddbeneficiary, btnaddbeneficiarynew, llBanks, mtcardview, nofound,
          pCustomermobile, rvRecparraylist, senderLimit, senderMobile, senderName, tvAgentOnboard,
          txtBeneficirylist, txtNobeneficirylist);
    }
    // For example, if pCustomermobile is the first absent view, the eight views from
    // CVSenderDetails through nofound were found and the remaining seven were never looked up. The
    // message then ends in id/pCustomermobile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_sendmoney layout, rooted in a LinearLayout, to typed fields,
 * including cards, a RecyclerView and two nested LinearLayouts. inflate builds the tree and passes
 * its root to bind. bind looks up thirteen required ids in a fixed order, then casts the root and
 * calls the private constructor. The first missing id aborts with a NullPointerException naming
 * it, so every field of a returned binding is non-null.
 */
package com.pelrezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrezo.R;

public final class ActivitySendmoneyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout once all lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * CVSenderDetails, CVSenderno and mtcardview are all CardView lookups, each a required child.
   */
  @NonNull
  public final CardView CVSenderDetails;

  @NonNull
  public final CardView CVSenderno;

  @NonNull
  public final Button btnaddbeneficiary;

  @NonNull
  public final Button btnaddbeneficiarynew;

  @NonNull
  public final CardView mtcardview;

  @NonNull
  public final TextView nofound;

  @NonNull
  public final EditText pCustomermobile;

  /**
   * Bound under the id rv_recparraylist; the field name drops the underscores and uses camel case.
   */
  @NonNull
  public final RecyclerView rvRecparraylist;

  @NonNull
  public final TextView senderLimit;

  @NonNull
  public final TextView senderMobile;

  @NonNull
  public final TextView senderName;

  /**
   * txtBeneficirylist and txtNobeneficirylist are LinearLayout containers, not TextViews, despite
   * the txt prefix.
   */
  @NonNull
  public final LinearLayout txtBeneficirylist;

  @NonNull
  public final LinearLayout txtNobeneficirylist;

  /**
   * Private; bind is the only caller, and it passes only views it has checked.
   */
  private ActivitySendmoneyBinding(@NonNull LinearLayout rootView,
      @NonNull CardView CVSenderDetails, @NonNull CardView CVSenderno,
      @NonNull Button btnaddbeneficiary, @NonNull Button btnaddbeneficiarynew,
      @NonNull CardView mtcardview, @NonNull TextView nofound, @NonNull EditText pCustomermobile,
      @NonNull RecyclerView rvRecparraylist, @NonNull TextView senderLimit,
      @NonNull TextView senderMobile, @NonNull TextView senderName,
      @NonNull LinearLayout txtBeneficirylist, @NonNull LinearLayout txtNobeneficirylist) {
    this.rootView = rootView;
    this.CVSenderDetails = CVSenderDetails;
    this.CVSenderno = CVSenderno;
    this.btnaddbeneficiary = btnaddbeneficiary;
    this.btnaddbeneficiarynew = btnaddbeneficiarynew;
    this.mtcardview = mtcardview;
    this.nofound = nofound;
    this.pCustomermobile = pCustomermobile;
    this.rvRecparraylist = rvRecparraylist;
    this.senderLimit = senderLimit;
    this.senderMobile = senderMobile;
    this.senderName = senderName;
    this.txtBeneficirylist = txtBeneficirylist;
    this.txtNobeneficirylist = txtNobeneficirylist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root view carries no layout params from a parent.
   */
  @NonNull
  public static ActivitySendmoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ActivitySendmoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attaching off so the call returns the layout root rather than the parent;
    // attaching, when asked, is done next.
    View root = inflater.inflate(R.layout.activity_sendmoney, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id not found, in the order below, is reported: with both nofound and senderName
   * absent, the error names nofound.
   */
  @NonNull
  public static ActivitySendmoneyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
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

      // Ids with underscores, such as sender_limit and txt_beneficirylist, map to camel-case
      // fields.
      id = R.id.rv_recparraylist;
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

      id = R.id.txt_beneficirylist;
      LinearLayout txtBeneficirylist = ViewBindings.findChildViewById(rootView, id);
      if (txtBeneficirylist == null) {
        break missingId;
      }

      id = R.id.txt_nobeneficirylist;
      LinearLayout txtNobeneficirylist = ViewBindings.findChildViewById(rootView, id);
      if (txtNobeneficirylist == null) {
        break missingId;
      }

      // Built only when all thirteen lookups returned a view; the cast of the root happens here.
      return new ActivitySendmoneyBinding((LinearLayout) rootView, CVSenderDetails, CVSenderno,
          btnaddbeneficiary, btnaddbeneficiarynew, mtcardview, nofound, pCustomermobile,
          rvRecparraylist, senderLimit, senderMobile, senderName, txtBeneficirylist,
          txtNobeneficirylist);
    }
    // Converts the id left from the break into a name like package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

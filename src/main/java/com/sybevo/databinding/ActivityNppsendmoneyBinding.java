/*
 * Holds typed references to the views of the activity_nppsendmoney layout: a LinearLayout root
 * with three cards, a mobile input, sender text views, two buttons, a RecyclerView and two
 * LinearLayout containers. inflate creates the tree and passes it to bind, and bind also accepts a
 * tree inflated elsewhere. bind resolves thirteen required child IDs in a fixed order and builds
 * the instance only when every lookup returns a view. The first absent ID ends the search, and its
 * resource name is thrown in the exception. No state is held beyond these final references into
 * the tree.
 */
package com.sybevo.databinding;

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

import com.sybevo.R;

public final class ActivityNppsendmoneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Three fields are CardViews (CVSenderDetails, CVSenderno, mtcardview); their types come from
   * the layout, so changing a tag there means changing the declared type here.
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
   * The only list view in this binding; it is returned as-is, with no adapter or layout manager
   * attached here.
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
   * Despite the txt prefix, both txtBeneficirylist and txtNobeneficirylist are LinearLayout
   * containers, not text views.
   */
  @NonNull
  public final LinearLayout txtBeneficirylist;

  @NonNull
  public final LinearLayout txtNobeneficirylist;

  private ActivityNppsendmoneyBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static ActivityNppsendmoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form with no parent, so attachToParent is false and addView
    // is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNppsendmoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the layout's own LinearLayout root rather than
    // the parent; bind depends on that root for its lookups and its cast.
    View root = inflater.inflate(R.layout.activity_nppsendmoney, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNppsendmoneyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so the failure path can name the culprit; if the first
      // seven views exist but rv_recparraylist does not, id is R.id.rv_recparraylist when the
      // block breaks.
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

      // Field names drop the underscores of the IDs, so this view is rvRecparraylist in code but
      // R.id.rv_recparraylist in the lookup; the same holds for sender_limit, sender_mobile,
      // sender_name and the two txt_ IDs.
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

      // Reached only when all thirteen lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityNppsendmoneyBinding((LinearLayout) rootView, CVSenderDetails, CVSenderno,
          btnaddbeneficiary, btnaddbeneficiarynew, mtcardview, nofound, pCustomermobile,
          rvRecparraylist, senderLimit, senderMobile, senderName, txtBeneficirylist,
          txtNobeneficirylist);
    }
    // getResourceName gives a name of the form package:id/entry, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

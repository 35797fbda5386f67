/*
 * Wraps the dmrcm_beneficiaryview tree, whose root is a CardView holding eight TextViews. The
 * instance exposes those views plus the root card as typed fields. inflate builds the tree, and
 * bind checks for each TextView by id before the private constructor stores them. The root is not
 * looked up: it is cast and exposed twice, as the private rootView and as the public
 * cardViewItemRecyclerView. A missing TextView makes bind throw a NullPointerException naming the
 * first absent id. The field set suits a list row. When a parent ViewGroup is passed with
 * attachToParent false, the card gets that parent's layout params without being added to it.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DmrcmBeneficiaryviewBinding implements ViewBinding {
  /**
   * The CardView root; getRoot returns it, and it is the same object as cardViewItemRecyclerView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not a separate child: bind assigns the root itself here, so changes made through this field
   * and through getRoot() affect one view.
   */
  @NonNull
  public final CardView cardViewItemRecyclerView;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView recepientAcno;

  @NonNull
  public final TextView recepientBankname;

  @NonNull
  public final TextView recepientIfsc;

  @NonNull
  public final TextView recepientIsverify;

  @NonNull
  public final TextView recepientName;

  @NonNull
  public final TextView recepientUnisverify;

  @NonNull
  public final TextView rno;

  private DmrcmBeneficiaryviewBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewItemRecyclerView, @NonNull TextView deleteButton,
      @NonNull TextView recepientAcno, @NonNull TextView recepientBankname,
      @NonNull TextView recepientIfsc, @NonNull TextView recepientIsverify,
      @NonNull TextView recepientName, @NonNull TextView recepientUnisverify, @NonNull TextView rno) {
    this.rootView = rootView;
    this.cardViewItemRecyclerView = cardViewItemRecyclerView;
    this.deleteButton = deleteButton;
    this.recepientAcno = recepientAcno;
    this.recepientBankname = recepientBankname;
    this.recepientIfsc = recepientIfsc;
    this.recepientIsverify = recepientIsverify;
    this.recepientName = recepientName;
    this.recepientUnisverify = recepientUnisverify;
    this.rno = rno;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DmrcmBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params; getRoot() must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmrcmBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params while attachToRoot stays false. With attachToParent
    // false, the card is sized for that parent but left unattached, for the parent's own code to
    // add. With true, addView attaches it, and a null parent then throws.
    View root = inflater.inflate(R.layout.dmrcm_beneficiaryview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmrcmBeneficiaryviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    // The break after a failed lookup jumps past the return, leaving id at that lookup's value for
    // the message built below.
    missingId: {
      // The root doubles as this field, so no lookup and no break are needed; if rootView is not a
      // CardView, this cast throws ClassCastException before any child is checked.
      CardView cardViewItemRecyclerView = (CardView) rootView;

      id = R.id.deleteButton;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.recepient_acno;
      TextView recepientAcno = ViewBindings.findChildViewById(rootView, id);
      if (recepientAcno == null) {
        break missingId;
      }

      id = R.id.recepient_bankname;
      TextView recepientBankname = ViewBindings.findChildViewById(rootView, id);
      if (recepientBankname == null) {
        break missingId;
      }

      id = R.id.recepient_ifsc;
      TextView recepientIfsc = ViewBindings.findChildViewById(rootView, id);
      if (recepientIfsc == null) {
        break missingId;
      }

      id = R.id.recepient_isverify;
      TextView recepientIsverify = ViewBindings.findChildViewById(rootView, id);
      if (recepientIsverify == null) {
        break missingId;
      }

      id = R.id.recepient_name;
      TextView recepientName = ViewBindings.findChildViewById(rootView, id);
      if (recepientName == null) {
        break missingId;
      }

      id = R.id.recepient_unisverify;
      TextView recepientUnisverify = ViewBindings.findChildViewById(rootView, id);
      if (recepientUnisverify == null) {
        break missingId;
      }

      id = R.id.rno;
      TextView rno = ViewBindings.findChildViewById(rootView, id);
      if (rno == null) {
        break missingId;
      }

      // All eight TextViews were found at this point. The root is passed twice, once as rootView
      // and once as cardViewItemRecyclerView.
      return new DmrcmBeneficiaryviewBinding((CardView) rootView, cardViewItemRecyclerView,
          deleteButton, recepientAcno, recepientBankname, recepientIfsc, recepientIsverify,
          recepientName, recepientUnisverify, rno);
    }
    // For example, a row layout lacking recepient_ifsc fails after deleteButton, recepient_acno
    // and recepient_bankname were found, and the message ends in id/recepient_ifsc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

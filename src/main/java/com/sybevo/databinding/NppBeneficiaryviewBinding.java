/*
 * Holds typed references to the views of the npp_beneficiaryview layout, whose root is a CardView
 * holding eight text views. inflate builds the tree and passes it to bind, and bind can also be
 * given an already inflated item view. Unlike the other lookups, the root card is not searched for
 * by ID; it is cast and stored twice, as the root and as cardViewItemRecyclerView. The eight text
 * views are then looked up in order, and the first one missing ends the search with an exception
 * naming its ID.
 */
package com.sybevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybevo.R;

public final class NppBeneficiaryviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView instance as rootView, so getRoot and this field are always
   * identical.
   */
  @NonNull
  public final CardView cardViewItemRecyclerView;

  /**
   * deleteButton is declared as a TextView, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView recepientAcno;

  @NonNull
  public final TextView recepientBankname;

  @NonNull
  public final TextView recepientIfsc;

  /**
   * recepientIsverify and recepientUnisverify are two separate views with their own IDs.
   */
  @NonNull
  public final TextView recepientIsverify;

  @NonNull
  public final TextView recepientName;

  @NonNull
  public final TextView recepientUnisverify;

  @NonNull
  public final TextView rno;

  private NppBeneficiaryviewBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewItemRecyclerView, @NonNull TextView deleteButton,
      @NonNull TextView recepientAcno, @NonNull TextView recepientBankname,
      @NonNull TextView recepientIfsc, @NonNull TextView recepientIsverify,
      @NonNull TextView recepientName, @NonNull TextView recepientUnisverify,
      @NonNull TextView rno) {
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
  public static NppBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card's root layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NppBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the returned view
    // is the CardView root that bind casts.
    View root = inflater.inflate(R.layout.npp_beneficiaryview, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NppBeneficiaryviewBinding bind(@NonNull View rootView) {
    int id;
    // The cast below happens before any lookup, so a root that is not a CardView throws
    // ClassCastException at once, before the missing-ID path can run.
    missingId: {
      // The root card itself is the item card view.
      CardView cardViewItemRecyclerView = (CardView) rootView;

      // The ID is stored before each lookup; if deleteButton exists but recepient_acno does not,
      // the block breaks with id equal to R.id.recepient_acno.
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

      // Reached only when all eight text views were found; the root is passed twice, once as the
      // root and once as the item card.
      return new NppBeneficiaryviewBinding((CardView) rootView, cardViewItemRecyclerView,
          deleteButton, recepientAcno, recepientBankname, recepientIfsc, recepientIsverify,
          recepientName, recepientUnisverify, rno);
    }
    // Because the root card is never looked up, the reported ID is always one of the eight text
    // views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the ps_beneficiaryview layout, whose root is a CardView, to typed fields.
 * inflate builds the tree and hands its root to bind, which casts the root first and then looks up
 * eight required TextViews in a fixed order. The root itself fills two fields, so the binding
 * exposes it both through getRoot and through cardViewItemRecyclerView. The first missing id
 * aborts with a NullPointerException naming it.
 */
package com.pelrezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrezo.R;

public final class PsBeneficiaryviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as cardViewItemRecyclerView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up: bind fills it with the root itself, so it can never be the missing view
   * reported.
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

  /**
   * Private; receives the root twice, once as rootView and once as cardViewItemRecyclerView.
   */
  private PsBeneficiaryviewBinding(@NonNull CardView rootView,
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
  public static PsBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static PsBeneficiaryviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the card root rather than the parent; attaching is
    // done afterwards if asked.
    View root = inflater.inflate(R.layout.ps_beneficiaryview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from deleteButton to rno; with both recepient_ifsc and rno absent, the error names
   * recepient_ifsc.
   */
  @NonNull
  public static PsBeneficiaryviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException before any missing id can be reported.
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

      // The root is cast a second time for rootView; both casts yield the same object.
      return new PsBeneficiaryviewBinding((CardView) rootView, cardViewItemRecyclerView, deleteButton,
          recepientAcno, recepientBankname, recepientIfsc, recepientIsverify, recepientName,
          recepientUnisverify, rno);
    }
    // Turns the id left from the break into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of a beneficiary row rooted at a CardView: a TableLayout and
 * eight TextViews found by id. inflate builds the row and passes its root to bind. bind checks the
 * ids in field order, throws on the first missing one, and otherwise returns the filled binding.
 * Unlike the other view fields, cardView is never looked up, because it is the root itself.
 */
package com.misanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misanex.R;

public final class BasearchBeneficiaryRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableLayout cardTable2;

  /**
   * The same object as rootView, so cardView and getRoot() return one instance, and changes made
   * through either affect the row's card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView recepientIsverify;

  @NonNull
  public final TextView txtAccNo;

  @NonNull
  public final TextView txtAccType;

  @NonNull
  public final TextView txtAccountHolderName;

  @NonNull
  public final TextView txtBankName;

  @NonNull
  public final TextView txtIFSCCode;

  @NonNull
  public final TextView txtUPI;

  private BasearchBeneficiaryRowBinding(@NonNull CardView rootView,
      @NonNull TableLayout cardTable2, @NonNull CardView cardView, @NonNull TextView edit,
      @NonNull TextView recepientIsverify, @NonNull TextView txtAccNo, @NonNull TextView txtAccType,
      @NonNull TextView txtAccountHolderName, @NonNull TextView txtBankName,
      @NonNull TextView txtIFSCCode, @NonNull TextView txtUPI) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.cardView = cardView;
    this.edit = edit;
    this.recepientIsverify = recepientIsverify;
    this.txtAccNo = txtAccNo;
    this.txtAccType = txtAccType;
    this.txtAccountHolderName = txtAccountHolderName;
    this.txtBankName = txtBankName;
    this.txtIFSCCode = txtIFSCCode;
    this.txtUPI = txtUPI;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BasearchBeneficiaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root card's layout_ attributes are ignored when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasearchBeneficiaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation. attachToParent true therefore needs a non-null
    // parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.basearch_beneficiary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasearchBeneficiaryRowBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    // For example, if cardTable2 is found but edit is not, id equals R.id.edit when the block is
    // left, and the last six lookups never run.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      // The card is the root, so it is cast rather than searched for and can never be reported
      // missing. The cast throws ClassCastException if the root is not a CardView.
      CardView cardView = (CardView) rootView;

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.recepient_isverify;
      TextView recepientIsverify = ViewBindings.findChildViewById(rootView, id);
      if (recepientIsverify == null) {
        break missingId;
      }

      id = R.id.txtAccNo;
      TextView txtAccNo = ViewBindings.findChildViewById(rootView, id);
      if (txtAccNo == null) {
        break missingId;
      }

      id = R.id.txtAccType;
      TextView txtAccType = ViewBindings.findChildViewById(rootView, id);
      if (txtAccType == null) {
        break missingId;
      }

      id = R.id.txtAccountHolderName;
      TextView txtAccountHolderName = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountHolderName == null) {
        break missingId;
      }

      id = R.id.txtBankName;
      TextView txtBankName = ViewBindings.findChildViewById(rootView, id);
      if (txtBankName == null) {
        break missingId;
      }

      id = R.id.txtIFSCCode;
      TextView txtIFSCCode = ViewBindings.findChildViewById(rootView, id);
      if (txtIFSCCode == null) {
        break missingId;
      }

      id = R.id.txtUPI;
      TextView txtUPI = ViewBindings.findChildViewById(rootView, id);
      if (txtUPI == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as cardView, so both fields
      // hold the same card.
      return new BasearchBeneficiaryRowBinding((CardView) rootView, cardTable2, cardView, edit,
          recepientIsverify, txtAccNo, txtAccType, txtAccountHolderName, txtBankName, txtIFSCCode,
          txtUPI);
    }
    // getResourceName yields package:type/entry. A missing txtUPI, for example, reports
    // "<package>:id/txtUPI" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

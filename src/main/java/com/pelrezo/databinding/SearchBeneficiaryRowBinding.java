/*
 * Binds the card row layout search_beneficiary_row: a CardView root containing a table and eight
 * text views, exposed as typed final fields. inflate builds the tree, and bind looks up the nine
 * children in a fixed order. bind throws a NullPointerException that names the first missing
 * child; otherwise every field of the result is non-null. The root is held twice, as the private
 * rootView returned by getRoot and as the public cardView field.
 */
package com.pelrezo.databinding;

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

import com.pelrezo.R;

public final class SearchBeneficiaryRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableLayout cardTable2;

  /**
   * Same object as getRoot returns; bind sets it by casting rootView rather than by a lookup.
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

  private SearchBeneficiaryRowBinding(@NonNull CardView rootView,
      @NonNull TableLayout cardTable2, @NonNull CardView cardView, @NonNull TextView edit,
      @NonNull TextView recepientIsverify, @NonNull TextView txtAccNo,
      @NonNull TextView txtAccType, @NonNull TextView txtAccountHolderName,
      @NonNull TextView txtBankName, @NonNull TextView txtIFSCCode, @NonNull TextView txtUPI) {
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
  public static SearchBeneficiaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBeneficiaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the addView below attaches when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.search_beneficiary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBeneficiaryRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the return to the throw, with id naming the lookup that failed. For
    // example, if txtAccNo is missing after cardTable2, edit and recepient_isverify were found, id
    // is R.id.txtAccNo.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      // Cast without a null check: the root is the CardView itself, and the lookups here search
      // only beneath it. A root that is not a CardView fails with ClassCastException.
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

      // All nine lookups passed; the root is cast again for the private field.
      return new SearchBeneficiaryRowBinding((CardView) rootView, cardTable2, cardView, edit,
          recepientIsverify, txtAccNo, txtAccType, txtAccountHolderName, txtBankName, txtIFSCCode,
          txtUPI);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

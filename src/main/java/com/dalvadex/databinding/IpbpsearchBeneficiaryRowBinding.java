/*
 * Holds typed references to the views of the ipbpsearch_beneficiary_row layout, whose root is a
 * CardView containing a TableLayout and eight TextViews. The inflate overloads create the tree and
 * delegate to bind. bind resolves every child by id and stops at the first missing one with an
 * exception that names it. Unlike the other fields, cardView is not searched for: bind takes it
 * from the root, so it and getRoot() are the same object.
 */
package com.dalvadex.databinding;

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

import com.dalvadex.R;

public final class IpbpsearchBeneficiaryRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableLayout cardTable2;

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

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as
   * cardView.
   */
  private IpbpsearchBeneficiaryRowBinding(@NonNull CardView rootView,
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
  public static IpbpsearchBeneficiaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpbpsearchBeneficiaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater. The addView below handles it, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ipbpsearch_beneficiary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpbpsearchBeneficiaryRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break lands on the throw after this block with id still holding the failed lookup, so only
    // the first missing view is reported.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = ViewBindings.findChildViewById(rootView, id);
      if (cardTable2 == null) {
        break missingId;
      }

      // This cast runs after cardTable2 is found but before edit is looked up. A root that is not
      // a CardView therefore fails with ClassCastException at this point rather than at the
      // return.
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

      // All eight TextViews and the TableLayout were found, and casting rootView again cannot fail
      // here because the same cast already succeeded above.
      return new IpbpsearchBeneficiaryRowBinding((CardView) rootView, cardTable2, cardView, edit,
          recepientIsverify, txtAccNo, txtAccType, txtAccountHolderName, txtBankName, txtIFSCCode,
          txtUPI);
    }
    // Converts the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

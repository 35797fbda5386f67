/*
 * Binds the benficiry_list layout to a Button, an ImageView, six TextViews and the root
 * LinearLayout, which is also exposed as cardView. bind checks each child id in turn and stops at
 * the first one that is missing. The inflate overloads create the view and then hand it to bind.
 * Since cardView is taken straight from the root, it is never looked up, and only the child views
 * can be reported as missing.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class BenficiryListBinding implements ViewBinding {
  /**
   * Holds the same object as cardView; both come from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * Same reference as the root, so changes made through cardView apply to the whole row.
   */
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvStatus;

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

  /**
   * Private; the second and first arguments both receive the root, so cardView and rootView are
   * the same object.
   */
  private BenficiryListBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull LinearLayout cardView, @NonNull ImageView ivSelect, @NonNull TextView tvStatus,
      @NonNull TextView txtAccNo, @NonNull TextView txtAccType,
      @NonNull TextView txtAccountHolderName, @NonNull TextView txtBankName,
      @NonNull TextView txtIFSCCode) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cardView = cardView;
    this.ivSelect = ivSelect;
    this.tvStatus = tvStatus;
    this.txtAccNo = txtAccNo;
    this.txtAccType = txtAccType;
    this.txtAccountHolderName = txtAccountHolderName;
    this.txtBankName = txtBankName;
    this.txtIFSCCode = txtIFSCCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout, which is also what cardView points to.
    return rootView;
  }

  @NonNull
  public static BenficiryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent LayoutParams; the caller adds the row where it needs to
    // go.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenficiryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and then adds the row by hand when asked, so bind receives
    // the row root; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.benficiry_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs eight child lookups around the root cast and builds the binding only when all of them
   * succeed; otherwise the first missing id is reported.
   */
  @NonNull
  public static BenficiryListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this block goes to the throw with id set to the lookup that returned null.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root layout itself serves as the card view.
      LinearLayout cardView = (LinearLayout) rootView;

      // findChildViewById searches only below the root, which is why the card view is taken by
      // casting rather than by id; if the root is not a LinearLayout, that cast fails even before
      // iv_select is checked.
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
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

      // Example: if every earlier child resolves but txtIFSCCode is absent, id equals
      // R.id.txtIFSCCode at the break, and the message names that entry.
      id = R.id.txtIFSCCode;
      TextView txtIFSCCode = ViewBindings.findChildViewById(rootView, id);
      if (txtIFSCCode == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding's root and once as cardView.
      return new BenficiryListBinding((LinearLayout) rootView, btnSubmit, cardView, ivSelect,
          tvStatus, txtAccNo, txtAccType, txtAccountHolderName, txtBankName, txtIFSCCode);
    }
    // Resolves the id of the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

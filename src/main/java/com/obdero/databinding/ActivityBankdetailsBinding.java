/*
 * Binds the two child views of the activity_bankdetails layout, a RecyclerView and a TextView
 * under a LinearLayout root. inflate builds the tree and calls bind, which finds both children by
 * ID. bind either returns a binding holding them or throws with the resource name of the first one
 * absent.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityBankdetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bankList;

  @NonNull
  public final TextView txtNodata;

  private ActivityBankdetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bankList, @NonNull TextView txtNodata) {
    this.rootView = rootView;
    this.bankList = bankList;
    this.txtNodata = txtNodata;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBankdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the LinearLayout root that bind
    // casts; attaching is left to the flag below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bankdetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankdetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // bank_list is checked before txtNodata, so if both are absent the message names bank_list.
      id = R.id.bank_list;
      RecyclerView bankList = ViewBindings.findChildViewById(rootView, id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.txtNodata;
      TextView txtNodata = ViewBindings.findChildViewById(rootView, id);
      if (txtNodata == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both lookups succeed.
      return new ActivityBankdetailsBinding((LinearLayout) rootView, bankList, txtNodata);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

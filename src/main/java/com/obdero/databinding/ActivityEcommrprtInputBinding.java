/*
 * Holds typed references to an order input form under a LinearLayout root: an order id field, a
 * date text, a checkbox, a submit button, a product list and a message text. inflate builds the
 * view tree from the layout resource and passes its root to bind. bind resolves every child by id
 * and constructs the binding only when all six are present.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityEcommrprtInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final CheckBox chknotRem;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final EditText orderId;

  @NonNull
  public final RecyclerView rvProductlist;

  @NonNull
  public final TextView tvnoserlist;

  private ActivityEcommrprtInputBinding(@NonNull LinearLayout rootView, @NonNull Button btnSumbit,
      @NonNull CheckBox chknotRem, @NonNull TextView orderDate, @NonNull EditText orderId,
      @NonNull RecyclerView rvProductlist, @NonNull TextView tvnoserlist) {
    this.rootView = rootView;
    this.btnSumbit = btnSumbit;
    this.chknotRem = chknotRem;
    this.orderDate = orderDate;
    this.orderId = orderId;
    this.rvProductlist = rvProductlist;
    this.tvnoserlist = tvnoserlist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcommrprtInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcommrprtInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ecommrprt_input, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcommrprtInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first absent view. Later ids are never
      // checked, so each failure reports only one missing view.
      id = R.id.btn_sumbit;
      Button btnSumbit = ViewBindings.findChildViewById(rootView, id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.chknotRem;
      CheckBox chknotRem = ViewBindings.findChildViewById(rootView, id);
      if (chknotRem == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_id;
      EditText orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.rv_productlist;
      RecyclerView rvProductlist = ViewBindings.findChildViewById(rootView, id);
      if (rvProductlist == null) {
        break missingId;
      }

      id = R.id.tvnoserlist;
      TextView tvnoserlist = ViewBindings.findChildViewById(rootView, id);
      if (tvnoserlist == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, and getRoot relies on this to return
      // the narrower type.
      return new ActivityEcommrprtInputBinding((LinearLayout) rootView, btnSumbit, chknotRem,
          orderDate, orderId, rvProductlist, tvnoserlist);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

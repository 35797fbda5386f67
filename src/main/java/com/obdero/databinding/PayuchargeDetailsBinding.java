/*
 * Gives typed access to the four TextViews of the payucharge_details layout, whose root is a
 * LinearLayout. Both inflate overloads build that layout and pass its root to bind, which looks up
 * each view by id and either wraps them in a new instance or throws on the first one missing; the
 * private constructor only stores the references bind found.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class PayuchargeDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chgdamt;

  @NonNull
  public final TextView chgtype;

  @NonNull
  public final TextView maxamt;

  @NonNull
  public final TextView subtype;

  private PayuchargeDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView chgdamt,
      @NonNull TextView chgtype, @NonNull TextView maxamt, @NonNull TextView subtype) {
    this.rootView = rootView;
    this.chgdamt = chgdamt;
    this.chgtype = chgtype;
    this.maxamt = maxamt;
    this.subtype = subtype;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayuchargeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayuchargeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so its layout parameters apply to the root;
    // attaching happens through addView below, so passing attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.payucharge_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayuchargeDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set to the view it wanted, so only the first gap
    // is reported; if chgdamt exists but chgtype does not, the message names chgtype and maxamt
    // and subtype are never checked.
    missingId: {
      id = R.id.chgdamt;
      TextView chgdamt = ViewBindings.findChildViewById(rootView, id);
      if (chgdamt == null) {
        break missingId;
      }

      id = R.id.chgtype;
      TextView chgtype = ViewBindings.findChildViewById(rootView, id);
      if (chgtype == null) {
        break missingId;
      }

      id = R.id.maxamt;
      TextView maxamt = ViewBindings.findChildViewById(rootView, id);
      if (maxamt == null) {
        break missingId;
      }

      id = R.id.subtype;
      TextView subtype = ViewBindings.findChildViewById(rootView, id);
      if (subtype == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws after all four lookups
      // succeeded.
      return new PayuchargeDetailsBinding((LinearLayout) rootView, chgdamt, chgtype, maxamt,
          subtype);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

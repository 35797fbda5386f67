/*
 * Binds the home fragment layout: five CardView tiles and three TextViews under a RelativeLayout
 * root. inflate builds the view tree from the layout resource and delegates to bind, which can
 * also wrap a root inflated elsewhere. bind looks the eight children up one by one and builds the
 * binding only once every lookup has succeeded. The first failed lookup aborts with an exception
 * naming that id, so a returned binding never holds a null view.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * Binds R.layout.fragment_home, a RelativeLayout root.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView gridviewBooking;

  @NonNull
  public final CardView gridviewOtherutili;

  @NonNull
  public final CardView gridviewRecharge;

  @NonNull
  public final CardView mtTransCard;

  @NonNull
  public final CardView mtcardview;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtFirmname;

  @NonNull
  public final TextView txtRecharge;

  /**
   * The constructor is reachable only through bind, which guarantees every argument is non-null
   * before it is called.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView gridviewBooking,
      @NonNull CardView gridviewOtherutili,
      @NonNull CardView gridviewRecharge,
      @NonNull CardView mtTransCard,
      @NonNull CardView mtcardview,
      @NonNull TextView txtBalance,
      @NonNull TextView txtFirmname,
      @NonNull TextView txtRecharge) {
    this.rootView = rootView;
    this.gridviewBooking = gridviewBooking;
    this.gridviewOtherutili = gridviewOtherutili;
    this.gridviewRecharge = gridviewRecharge;
    this.mtTransCard = mtTransCard;
    this.mtcardview = mtcardview;
    this.txtBalance = txtBalance;
    this.txtFirmname = txtFirmname;
    this.txtRecharge = txtRecharge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; a non-null parent only provides layout params.
    // Attaching is done by hand, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every missing view. id is set before each lookup, so
    // after a break it names the view that was absent. For example, if txt_balance is missing, the
    // five card lookups succeed and the break happens with id equal to R.id.txt_balance.
    missingId: {
      id = R.id.gridview_booking;
      CardView gridviewBooking = ViewBindings.findChildViewById(rootView, id);
      if (gridviewBooking == null) {
        break missingId;
      }

      id = R.id.gridview_otherutili;
      CardView gridviewOtherutili = ViewBindings.findChildViewById(rootView, id);
      if (gridviewOtherutili == null) {
        break missingId;
      }

      id = R.id.gridview_recharge;
      CardView gridviewRecharge = ViewBindings.findChildViewById(rootView, id);
      if (gridviewRecharge == null) {
        break missingId;
      }

      id = R.id.mtTransCard;
      CardView mtTransCard = ViewBindings.findChildViewById(rootView, id);
      if (mtTransCard == null) {
        break missingId;
      }

      id = R.id.mtcardview;
      CardView mtcardview = ViewBindings.findChildViewById(rootView, id);
      if (mtcardview == null) {
        break missingId;
      }

      id = R.id.txt_balance;
      TextView txtBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txt_firmname;
      TextView txtFirmname = ViewBindings.findChildViewById(rootView, id);
      if (txtFirmname == null) {
        break missingId;
      }

      id = R.id.txt_recharge;
      TextView txtRecharge = ViewBindings.findChildViewById(rootView, id);
      if (txtRecharge == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, else ClassCastException. The arguments follow the
      // constructor's parameter order, five cards then three texts.
      return new FragmentHomeBinding((RelativeLayout) rootView, gridviewBooking, gridviewOtherutili, gridviewRecharge, mtTransCard, mtcardview, txtBalance, txtFirmname, txtRecharge);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

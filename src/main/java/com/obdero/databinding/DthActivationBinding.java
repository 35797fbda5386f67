/*
 * Binds the dth_activation layout, whose root is a RelativeLayout. The inflate methods build the
 * view tree from the layout resource and pass its root to bind. bind looks up twenty-one required
 * descendants by ID and stores them, with the root, in final fields, so callers reach the form's
 * EditText and Spinner inputs, its submit Button and its text and container views directly. A
 * binding exists only after every lookup has succeeded; otherwise bind throws before any instance
 * is created, so code holding an instance can rely on every field being non-null.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

/**
 * A view binding class for the layout file {@code res/layout/dth_activation.xml}.
 * <p>
 * To access the root view, call {@link #getRoot()}.
 * <p>
 * To get an instance of this class, use {@link #inflate(LayoutInflater)} static method, or
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if you're inflating into an existing
 * ViewGroup that will contain this binding's root view.
 */
public final class DthActivationBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to RelativeLayout; getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final Spinner boxType;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText city;

  @NonNull
  public final Spinner connectionType;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final TextView editproFirm;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText fname;

  @NonNull
  public final Spinner languange;

  @NonNull
  public final EditText lname;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final TextView oamount;

  @NonNull
  public final TextView odisc;

  @NonNull
  public final TextView offer;

  @NonNull
  public final LinearLayout offerLayout;

  @NonNull
  public final Spinner offerPack;

  @NonNull
  public final Spinner oprList;

  @NonNull
  public final EditText pincode;

  @NonNull
  public final Spinner state;

  @NonNull
  public final TextView txtoffer;

  /**
   * Private, so instances come only from bind after each argument has been found; the constructor
   * stores the references without checking them again.
   */
  private DthActivationBinding(@NonNull RelativeLayout rootView, @NonNull EditText address,
      @NonNull Spinner boxType, @NonNull Button btnSubmit, @NonNull EditText city,
      @NonNull Spinner connectionType, @NonNull LinearLayout container1,
      @NonNull TextView editproFirm, @NonNull EditText email, @NonNull EditText fname,
      @NonNull Spinner languange, @NonNull EditText lname, @NonNull EditText mobile,
      @NonNull TextView oamount, @NonNull TextView odisc, @NonNull TextView offer,
      @NonNull LinearLayout offerLayout, @NonNull Spinner offerPack, @NonNull Spinner oprList,
      @NonNull EditText pincode, @NonNull Spinner state, @NonNull TextView txtoffer) {
    this.rootView = rootView;
    this.address = address;
    this.boxType = boxType;
    this.btnSubmit = btnSubmit;
    this.city = city;
    this.connectionType = connectionType;
    this.container1 = container1;
    this.editproFirm = editproFirm;
    this.email = email;
    this.fname = fname;
    this.languange = languange;
    this.lname = lname;
    this.mobile = mobile;
    this.oamount = oamount;
    this.odisc = odisc;
    this.offer = offer;
    this.offerLayout = offerLayout;
    this.offerPack = offerPack;
    this.oprList = oprList;
    this.pincode = pincode;
    this.state = state;
    this.txtoffer = txtoffer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DthActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DthActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because with true the inflater would
    // return the parent instead of the layout's own root, which bind needs; the parent here only
    // supplies matching layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.dth_activation, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that already contains this layout's views, such as one inflated
   * elsewhere, not only on trees built by inflate.
   */
  @NonNull
  public static DthActivationBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block is an early exit: each lookup first records its ID in id, and a null
    // result breaks out so the code after the block can name exactly the view that was not found.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if both city and email were
      // absent the exception would name only city.
      id = R.id.address;
      // findChildViewById returns null when no view under rootView has this ID; its generic result
      // is assigned straight to EditText, so a view with this ID of an incompatible type throws
      // ClassCastException here instead.
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.boxType;
      Spinner boxType = ViewBindings.findChildViewById(rootView, id);
      if (boxType == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.connectionType;
      Spinner connectionType = ViewBindings.findChildViewById(rootView, id);
      if (connectionType == null) {
        break missingId;
      }

      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.editpro_firm;
      TextView editproFirm = ViewBindings.findChildViewById(rootView, id);
      if (editproFirm == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fname;
      EditText fname = ViewBindings.findChildViewById(rootView, id);
      if (fname == null) {
        break missingId;
      }

      id = R.id.languange;
      Spinner languange = ViewBindings.findChildViewById(rootView, id);
      if (languange == null) {
        break missingId;
      }

      id = R.id.lname;
      EditText lname = ViewBindings.findChildViewById(rootView, id);
      if (lname == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.oamount;
      TextView oamount = ViewBindings.findChildViewById(rootView, id);
      if (oamount == null) {
        break missingId;
      }

      id = R.id.odisc;
      TextView odisc = ViewBindings.findChildViewById(rootView, id);
      if (odisc == null) {
        break missingId;
      }

      id = R.id.offer;
      TextView offer = ViewBindings.findChildViewById(rootView, id);
      if (offer == null) {
        break missingId;
      }

      id = R.id.offer_layout;
      LinearLayout offerLayout = ViewBindings.findChildViewById(rootView, id);
      if (offerLayout == null) {
        break missingId;
      }

      id = R.id.offerPack;
      Spinner offerPack = ViewBindings.findChildViewById(rootView, id);
      if (offerPack == null) {
        break missingId;
      }

      id = R.id.oprList;
      Spinner oprList = ViewBindings.findChildViewById(rootView, id);
      if (oprList == null) {
        break missingId;
      }

      id = R.id.pincode;
      EditText pincode = ViewBindings.findChildViewById(rootView, id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.state;
      Spinner state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.txtoffer;
      TextView txtoffer = ViewBindings.findChildViewById(rootView, id);
      if (txtoffer == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned a view; the root is cast to
      // RelativeLayout only now, and that cast throws ClassCastException if the layout's root is
      // some other type.
      return new DthActivationBinding((RelativeLayout) rootView, address, boxType, btnSubmit, city,
          connectionType, container1, editproFirm, email, fname, languange, lname, mobile, oamount,
          odisc, offer, offerLayout, offerPack, oprList, pincode, state, txtoffer);
    }
    // getResourceName turns the numeric ID back into its readable package:type/entry form, so a
    // missing address view gives a message ending in id/address.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so a layout that lacks a required
    // view fails at bind time, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

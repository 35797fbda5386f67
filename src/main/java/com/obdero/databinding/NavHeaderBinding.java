/*
 * Gives typed access to the views of the nav_header layout, whose root is a LinearLayout: a nested
 * LinearLayout, a RoundedImage and nine TextViews. bind finds all eleven children by id and casts
 * the root only when building the result, after every lookup has succeeded. A missing child ends
 * the lookups and throws with that child's resource name.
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

import com.norvalia.RoundedImage;
import com.obdero.R;

public final class NavHeaderBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * head1 is a child found by id, not the root itself.
   */
  @NonNull
  public final LinearLayout head1;

  @NonNull
  public final TextView headerMobile;

  @NonNull
  public final TextView headerUserBal;

  @NonNull
  public final TextView headerUserDisc;

  @NonNull
  public final TextView headerUserName;

  @NonNull
  public final TextView headerUserOutstanding;

  @NonNull
  public final RoundedImage profileimage;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView userBal;

  @NonNull
  public final TextView userDisc;

  @NonNull
  public final TextView userOutstanding;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout head1,
      @NonNull TextView headerMobile, @NonNull TextView headerUserBal,
      @NonNull TextView headerUserDisc, @NonNull TextView headerUserName,
      @NonNull TextView headerUserOutstanding, @NonNull RoundedImage profileimage,
      @NonNull TextView txtBalance, @NonNull TextView userBal, @NonNull TextView userDisc,
      @NonNull TextView userOutstanding) {
    this.rootView = rootView;
    this.head1 = head1;
    this.headerMobile = headerMobile;
    this.headerUserBal = headerUserBal;
    this.headerUserDisc = headerUserDisc;
    this.headerUserName = headerUserName;
    this.headerUserOutstanding = headerUserOutstanding;
    this.profileimage = profileimage;
    this.txtBalance = txtBalance;
    this.userBal = userBal;
    this.userDisc = userDisc;
    this.userOutstanding = userOutstanding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and stays detached until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout root that bind expects; with
    // true, the parent would come back instead.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    // parent has to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding the id that failed.
    missingId: {
      // No cast happens before the lookups, so a root of the wrong type is only detected at the
      // constructor call, after all children were found.
      id = R.id.head1;
      LinearLayout head1 = ViewBindings.findChildViewById(rootView, id);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.header_mobile;
      TextView headerMobile = ViewBindings.findChildViewById(rootView, id);
      if (headerMobile == null) {
        break missingId;
      }

      id = R.id.header_userBal;
      TextView headerUserBal = ViewBindings.findChildViewById(rootView, id);
      if (headerUserBal == null) {
        break missingId;
      }

      id = R.id.header_userDisc;
      TextView headerUserDisc = ViewBindings.findChildViewById(rootView, id);
      if (headerUserDisc == null) {
        break missingId;
      }

      id = R.id.header_userName;
      TextView headerUserName = ViewBindings.findChildViewById(rootView, id);
      if (headerUserName == null) {
        break missingId;
      }

      id = R.id.header_userOutstanding;
      TextView headerUserOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (headerUserOutstanding == null) {
        break missingId;
      }

      id = R.id.profileimage;
      // The lookup result is assigned as a RoundedImage, so a different view class under this id
      // would fail with ClassCastException.
      RoundedImage profileimage = ViewBindings.findChildViewById(rootView, id);
      if (profileimage == null) {
        break missingId;
      }

      id = R.id.txt_balance;
      TextView txtBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.userBal;
      TextView userBal = ViewBindings.findChildViewById(rootView, id);
      if (userBal == null) {
        break missingId;
      }

      id = R.id.userDisc;
      TextView userDisc = ViewBindings.findChildViewById(rootView, id);
      if (userDisc == null) {
        break missingId;
      }

      id = R.id.userOutstanding;
      TextView userOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (userOutstanding == null) {
        break missingId;
      }

      // The LinearLayout cast sits here, so it is checked only once all eleven children exist.
      return new NavHeaderBinding((LinearLayout) rootView, head1, headerMobile, headerUserBal,
          headerUserDisc, headerUserName, headerUserOutstanding, profileimage, txtBalance, userBal,
          userDisc, userOutstanding);
    }
    // Builds the message from the resource name of the first id not found. For example, if head1
    // and header_mobile exist but header_userBal does not, the message names header_userBal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

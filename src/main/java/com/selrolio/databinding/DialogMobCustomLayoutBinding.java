/*
 * Wraps the dialog_mob_custom_layout view tree so callers reach its two buttons, two text inputs
 * and error label through typed final fields instead of repeated id lookups. The root is a
 * LinearLayout. Both inflate overloads funnel into bind, and the private constructor only stores
 * what bind found. Once built, a binding never changes its references. If any required child is
 * absent, bind throws instead of returning a partly filled binding.
 */
package com.selrolio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrolio.R;

public final class DialogMobCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etExsMob;

  @NonNull
  public final EditText etNewMob;

  @NonNull
  public final TextView tvError;

  private DialogMobCustomLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull EditText etExsMob, @NonNull EditText etNewMob,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etExsMob = etExsMob;
    this.etNewMob = etNewMob;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a parent and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, then adds the root by hand, so bind
    // always receives the layout's own root rather than the parent. A parent is required when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_mob_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobCustomLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this block with id still holding that child's id. For
    // example, if btn_cancel is found but btn_submit is not, id equals R.id.btn_submit when the
    // throw below runs.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_exs_mob;
      EditText etExsMob = ViewBindings.findChildViewById(rootView, id);
      if (etExsMob == null) {
        break missingId;
      }

      id = R.id.et_new_mob;
      EditText etNewMob = ViewBindings.findChildViewById(rootView, id);
      if (etNewMob == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, so bind accepts only
      // a root of that type.
      return new DialogMobCustomLayoutBinding((LinearLayout) rootView, btnCancel, btnSubmit,
          etExsMob, etNewMob, tvError);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message names the
    // view, ending in id/btn_submit, rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

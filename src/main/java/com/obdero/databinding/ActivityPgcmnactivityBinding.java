/*
 * Wraps an inflated activity_pgcmnactivity layout whose root is a LinearLayout, exposing three
 * text fields, a submit button and the root again under the field main. inflate creates the tree
 * and delegates to bind. bind looks up the four child views by id in order and throws with the
 * resource name of the first one not found.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class ActivityPgcmnactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amountEt;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etMob;

  @NonNull
  public final EditText etRemarks;

  /**
   * The same object as rootView: bind assigns the root here instead of searching for a child view.
   */
  @NonNull
  public final LinearLayout main;

  private ActivityPgcmnactivityBinding(@NonNull LinearLayout rootView, @NonNull EditText amountEt,
      @NonNull Button btnSubmit, @NonNull EditText etMob, @NonNull EditText etRemarks,
      @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.amountEt = amountEt;
    this.btnSubmit = btnSubmit;
    this.etMob = etMob;
    this.etRemarks = etRemarks;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPgcmnactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPgcmnactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. When attachToParent is true
    // the root is added below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_pgcmnactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPgcmnactivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block and skips the return, so the lines after it run
    // only with id holding the missing view's id. For example, if et_mob is absent, the message
    // names et_mob and et_remarks is never looked up.
    missingId: {
      id = R.id.amount_et;
      EditText amountEt = ViewBindings.findChildViewById(rootView, id);
      if (amountEt == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_mob;
      EditText etMob = ViewBindings.findChildViewById(rootView, id);
      if (etMob == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      EditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      // The root is cast rather than searched, so main cannot be reported missing. A root that is
      // not a LinearLayout throws a ClassCastException here, after the four lookups have passed.
      LinearLayout main = (LinearLayout) rootView;

      return new ActivityPgcmnactivityBinding((LinearLayout) rootView, amountEt, btnSubmit, etMob,
          etRemarks, main);
    }
    // Resolves the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

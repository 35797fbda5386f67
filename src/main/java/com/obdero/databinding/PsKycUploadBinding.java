/*
 * Wraps the views of the ps_kyc_upload layout, whose root is a RelativeLayout, in one object with
 * a typed final field for each required child. inflate builds the tree and passes it to bind; bind
 * can also wrap a tree built elsewhere. bind finds every child by id in a fixed order and builds
 * the object only after all of them are found. Otherwise it throws with the first missing view's
 * resource name.
 */
package com.obdero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdero.R;

public final class PsKycUploadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonSubmit;

    @NonNull
    public final LinearLayout container1;

    @NonNull
    public final LinearLayout layoutAdharcard;

    @NonNull
    public final LinearLayout pancardLayout;

    @NonNull
    public final ImageView proofAadhaarcardImage;

    @NonNull
    public final ImageView proofAadhaarcardbackImage;

    @NonNull
    public final ImageView proofPancardImage;

    @NonNull
    public final ImageView proofPassbookImage;

    /**
     * Two RadioButtons and a RadioGroup are bound separately, so callers reach each button
     * directly rather than through the group.
     */
    @NonNull
    public final RadioButton radioAdhar;

    @NonNull
    public final RadioGroup radioGroup1;

    @NonNull
    public final RadioButton radioPan;

    /**
     * Private, so the only way to build one is through bind once every lookup is non-null;
     * parameter order must match bind's call.
     */
    private PsKycUploadBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSubmit,
                               @NonNull LinearLayout container1, @NonNull LinearLayout layoutAdharcard,
                               @NonNull LinearLayout pancardLayout, @NonNull ImageView proofAadhaarcardImage,
                               @NonNull ImageView proofAadhaarcardbackImage, @NonNull ImageView proofPancardImage,
                               @NonNull ImageView proofPassbookImage, @NonNull RadioButton radioAdhar,
                               @NonNull RadioGroup radioGroup1, @NonNull RadioButton radioPan) {
        this.rootView = rootView;
        this.buttonSubmit = buttonSubmit;
        this.container1 = container1;
        this.layoutAdharcard = layoutAdharcard;
        this.pancardLayout = pancardLayout;
        this.proofAadhaarcardImage = proofAadhaarcardImage;
        this.proofAadhaarcardbackImage = proofAadhaarcardbackImage;
        this.proofPancardImage = proofPancardImage;
        this.proofPassbookImage = proofPassbookImage;
        this.radioAdhar = radioAdhar;
        this.radioGroup1 = radioGroup1;
        this.radioPan = radioPan;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout type so callers need no cast.
        return rootView;
    }

    @NonNull
    public static PsKycUploadBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no layout params from a container and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PsKycUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout root bind expects; a
        // true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.ps_kyc_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PsKycUploadBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing id is reported after the block.
        int id;
        // Each step records its id before searching, so a break leaves id naming the view that was
        // not found.
        missingId: {
            id = R.id.buttonSubmit;
            Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubmit == null) {
                break missingId;
            }

            id = R.id.container1;
            LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
            if (container1 == null) {
                break missingId;
            }

            id = R.id.layout_adharcard;
            LinearLayout layoutAdharcard = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdharcard == null) {
                break missingId;
            }

            id = R.id.pancard_layout;
            LinearLayout pancardLayout = ViewBindings.findChildViewById(rootView, id);
            if (pancardLayout == null) {
                break missingId;
            }

            id = R.id.proof_aadhaarcard_image;
            ImageView proofAadhaarcardImage = ViewBindings.findChildViewById(rootView, id);
            if (proofAadhaarcardImage == null) {
                break missingId;
            }

            id = R.id.proof_aadhaarcardback_image;
            ImageView proofAadhaarcardbackImage = ViewBindings.findChildViewById(rootView, id);
            if (proofAadhaarcardbackImage == null) {
                break missingId;
            }

            id = R.id.proof_pancard_image;
            ImageView proofPancardImage = ViewBindings.findChildViewById(rootView, id);
            if (proofPancardImage == null) {
                break missingId;
            }

            id = R.id.proof_passbook_image;
            ImageView proofPassbookImage = ViewBindings.findChildViewById(rootView, id);
            if (proofPassbookImage == null) {
                break missingId;
            }

            // The search covers every view below the root, so radioAdhar is found before
            // radioGroup1 whatever their nesting; the order only decides which id is reported when
            // several are missing.
            id = R.id.radio_adhar;
            RadioButton radioAdhar = ViewBindings.findChildViewById(rootView, id);
            if (radioAdhar == null) {
                break missingId;
            }

            id = R.id.radioGroup1;
            RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup1 == null) {
                break missingId;
            }

            id = R.id.radio_pan;
            RadioButton radioPan = ViewBindings.findChildViewById(rootView, id);
            if (radioPan == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws ClassCastException.
            return new PsKycUploadBinding((RelativeLayout) rootView, buttonSubmit, container1,
                    layoutAdharcard, pancardLayout, proofAadhaarcardImage, proofAadhaarcardbackImage,
                    proofPancardImage, proofPassbookImage, radioAdhar, radioGroup1, radioPan);
        }
        // Turns the recorded id into its package:type/entry name for the message, for example one
        // ending in id/radio_pan.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

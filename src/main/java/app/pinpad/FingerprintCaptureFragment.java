/*
 * Inflates the fingerprint capture layout and passes a tap on the capture image to the
 * PinCallback; the fragment does no capture itself.
 */
package app.pinpad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvario.finosdk.R;

/** The card PIN flow's second page: the customer's fingerprint authorises the new PIN. */
public class FingerprintCaptureFragment extends Fragment {
    public PinCallback callback;

    public void setCallback(PinCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aadhar_auth, container, false);
        // callback is read at click time, so setCallback must run before the image can be tapped.
        view.findViewById(R.id.imgCaptureFp).setOnClickListener(v -> callback.onCaptureFingerprint());
        return view;
    }
}

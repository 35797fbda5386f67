/*
 * Shows the PIN summary layout and routes the finish button to PinCallback.onClose; the fragment
 * holds no other state.
 */
package app.pinpad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvario.finosdk.R;

/** The card PIN flow's last page: the PIN is set; finish closes the flow. */
public class PinResultFragment extends Fragment {
    public PinCallback callback;

    public void setCallback(PinCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_summary, container, false);
        // The callback is read when tapped, so setCallback must run before finish can be pressed.
        view.findViewById(R.id.btn_finish).setOnClickListener(v -> callback.onClose());
        return view;
    }
}

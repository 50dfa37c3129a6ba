package app.remote.tv.core.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import renlevia.wifi.sony.remote.activities.R;

/** Asks for the code the TV shows when it wants to pair, and hands it to the screen. */
public class PairingFragment extends Fragment {

    /** The screen that shows this fragment. */
    public interface Listener {
        /** The user entered the code the TV shows. */
        void onPairingCodeEntered(String code);

        /** The user gave up pairing. */
        void dismissFragments();
    }

    private Listener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (Listener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sony_pairing, container, false);
        final EditText code = (EditText) view.findViewById(R.id.pairing_code);
        view.findViewById(R.id.pairing_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPairingCodeEntered(code.getText().toString());
            }
        });
        view.findViewById(R.id.pairing_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dismissFragments();
            }
        });
        return view;
    }

    /** Takes this fragment off the screen. */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

/*
 * Shows one line of text for a numeric connection state that the screen passes in through
 * updateState. The state is kept in a field, so it outlives the view and is shown again when
 * onCreateView builds a new one.
 */
package app.remote.tv.core.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renlevia.wifi.sony.remote.activities.R;

/**
 * The remote service's connection state as the screen hands it on: 1 connected, 2 connecting,
 * 3 disconnected, 4 no connection, 7 stopped; 5 and 6 (starting and bound) show as starting.
 */
public class IrRemoteFragment extends Fragment {
    private int state;
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sony_status, container, false);
        statusText = (TextView) view.findViewById(R.id.status_text);
        showState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference lets updateState still record the state while no view
        // exists.
        statusText = null;
    }

    public void updateState(int state) {
        this.state = state;
        showState();
    }

    private void showState() {
        // Before onCreateView or after onDestroyView nothing is drawn; the stored state appears
        // when the view is next created.
        if (statusText == null) return;
        switch (state) {
            case 1:
                statusText.setText(R.string.sony_state_connected);
                break;
            case 2:
                statusText.setText(R.string.sony_state_connecting);
                break;
            case 3:
                statusText.setText(R.string.sony_state_disconnected);
                break;
            case 4:
                statusText.setText(R.string.sony_state_no_connection);
                break;
            case 7:
                statusText.setText(R.string.sony_state_stopped);
                break;
            // Any unlisted value, including 0 before the first update, shows the starting text.
            default:
                statusText.setText(R.string.sony_state_starting);
        }
    }

    /** Takes this fragment off the screen. */
    public void dismiss() {
        if (isAdded()) {
            // commitAllowingStateLoss lets the removal go ahead even after the activity has saved
            // its state; that removal may then be lost if the state is restored.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

package app.remote.tv.core.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.remote.tv.core.LayoutIds;
import app.remote.tv.core.ResIds;
import app.remote.tv.core.StringIds;

/**
 * The remote service's connection state as the screen hands it on: 1 connected, 2 connecting,
 * 3 disconnected, 4 no connection, 7 stopped; 5 and 6 (starting and bound) show as starting.
 */
public class IrRemoteFragment extends Fragment {
    private int state;
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.status, container, false);
        statusText = (TextView) view.findViewById(ResIds.status_text);
        showState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        statusText = null;
    }

    public void updateState(int state) {
        this.state = state;
        showState();
    }

    private void showState() {
        if (statusText == null) return;
        switch (state) {
            case 1:
                statusText.setText(StringIds.state_connected);
                break;
            case 2:
                statusText.setText(StringIds.state_connecting);
                break;
            case 3:
                statusText.setText(StringIds.state_disconnected);
                break;
            case 4:
                statusText.setText(StringIds.state_no_connection);
                break;
            case 7:
                statusText.setText(StringIds.state_stopped);
                break;
            default:
                statusText.setText(StringIds.state_starting);
        }
    }

    /** Takes this fragment off the screen. */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

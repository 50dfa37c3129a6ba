/*
 * Lists the TVs a network search finds and lets the user pick one. onResume empties the shared
 * DeviceRegistry list, which the adapter shows directly, and starts a DeviceDiscovery that calls
 * back into this fragment; onPause stops that run. Each newly found device is added to the list
 * once, and when its address equals the saved TV's it also becomes DeviceRegistry.newDevice and
 * the current selection. The hosting activity must implement Listener, which hears of title
 * changes, each added device and the user's pick.
 */
package app.remote.tv.core.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.remote.tv.core.device.DeviceDiscovery;
import app.remote.tv.core.device.DeviceRegistry;
import app.remote.tv.core.device.TvDevice;
import app.remote.tv.core.prefs.DevicePrefs;
import renlevia.wifi.sony.remote.activities.R;

/**
 * The Sony TVs on this network. Each time it resumes it searches again and lists what it finds; a
 * tap selects that TV (DeviceDiscovery.selectedAddress) and hands it to the screen. A search that
 * finds the TV saved last time selects it as DeviceRegistry.newDevice.
 */
public class DeviceListFragment extends Fragment implements DeviceDiscovery.Callback {

    /** The screen that shows this list. */
    public interface Listener {
        void showLoadingTitle();

        void onTitleIdle();

        /** A search found another TV. */
        void onDeviceChanged();

        void onDeviceSelected(TvDevice device);
    }

    private Listener listener;
    private ArrayAdapter<TvDevice> adapter;
    private DeviceDiscovery discovery;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement Listener; every
        // later callback goes through this field.
        listener = (Listener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sony_device_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.device_list);
        // The adapter wraps DeviceRegistry.devices itself, so additions and clears made through
        // DeviceRegistry appear only after notifyDataSetChanged is called.
        adapter = new ArrayAdapter<TvDevice>(getActivity(), android.R.layout.simple_list_item_1, DeviceRegistry.devices);
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.device_list_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The adapter's items are the registry list, so this is the same TvDevice the
                // search added.
                TvDevice device = adapter.getItem(position);
                DeviceDiscovery.selectedAddress = device;
                listener.onDeviceSelected(device);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before each search drops the TVs and the newDevice of the previous search; the
        // adapter is told at once so stale rows disappear before new replies arrive.
        DeviceRegistry.clear();
        adapter.notifyDataSetChanged();
        listener.showLoadingTitle();
        // Kept so onPause can stop exactly this run; each resume starts a fresh one.
        discovery = DeviceDiscovery.search(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled AsyncTask does not reach onPostExecute, so onSearchDone is not called for a
        // run stopped here.
        discovery.stop();
    }

    @Override
    public void onDeviceFound(TvDevice device) {
        // Equality is by address only, so repeated replies from one TV return false here and it is
        // listed once.
        if (!DeviceRegistry.add(device)) return;
        // getDevice returns null when nothing is saved; TvDevice.equals(null) is false, so no
        // device is chosen then.
        if (device.equals(DevicePrefs.getDevice(getActivity()))) {
            DeviceRegistry.newDevice = device;
            DeviceDiscovery.selectedAddress = device;
        }
        adapter.notifyDataSetChanged();
        listener.onDeviceChanged();
    }

    @Override
    public void onSearchDone() {
        // Reached when the 5 s search ends by itself.
        listener.onTitleIdle();
    }
}

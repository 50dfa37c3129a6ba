/*
 * Stand-in for the TV-control library's DevicePicker (the library is not served): a dialog that
 * lists the TVs DiscoveryManager has found, growing as more are found, and hands the tapped one to
 * the caller's listener.
 */
package com.connectsdk.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import com.connectsdk.discovery.DiscoveryManager;

public class DevicePicker {
    private final Activity activity;
    private AlertDialog dialog;
    private ConnectableDevice pickedDevice;

    public DevicePicker(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog getPickerDialog(String title, final AdapterView.OnItemClickListener listener) {
        final ArrayAdapter<ConnectableDevice> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<ConnectableDevice>());
        final DiscoveryManager.DeviceListener found = device -> {
            if (adapter.getPosition(device) < 0) adapter.add(device);
        };
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(list)
                .setNegativeButton(android.R.string.cancel, null).create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(parent, view, position, id);
            dialog.dismiss();
        });
        dialog.setOnShowListener(shown -> {
            adapter.clear();
            adapter.addAll(DiscoveryManager.getInstance().getCompatibleDevices().values());
            DiscoveryManager.getInstance().addListener(found);
        });
        dialog.setOnDismissListener(dismissed -> DiscoveryManager.getInstance().removeListener(found));
        return dialog;
    }

    /** The device the user picked: cancelPicker lets it go again. */
    public void pickDevice(ConnectableDevice device) {
        pickedDevice = device;
    }

    /** Gives up the picked device (disconnecting it) and closes the dialog. */
    public void cancelPicker() {
        if (pickedDevice != null) {
            pickedDevice.disconnect();
            pickedDevice = null;
        }
        if (dialog != null) dialog.dismiss();
    }
}

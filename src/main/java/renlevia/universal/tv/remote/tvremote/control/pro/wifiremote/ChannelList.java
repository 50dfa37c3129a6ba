/*
 * Lists the TV's channels, switches to a tapped channel and highlights the channel the TV reports
 * as current. onCreate themes the screen and attaches a ChannelListAdapter. onResume requests the
 * channel list and a current-channel subscription through WifiTv.getTVControl(), each only when
 * the connected device reports the matching capability. onPause and onDestroy clear the adapter
 * and cancel the subscription, so the list is fetched again on every resume.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.adapter.ChannelListAdapter;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;

import java.util.List;

public class ChannelList extends Activity {

    public ListView channelListView;
    public ChannelListAdapter channelAdapter;
    /**
     * Held only between onResume and the next onPause or onDestroy, and null at all other times.
     */
    private ServiceSubscription<TVControl.ChannelListener> channelSubscription;

    protected void onCreate(Bundle savedInstanceState) {
        final SharedPreferences pref = getSharedPreferences("SelectThemePrefsFile", Activity.MODE_PRIVATE);

        // Chooses the same theme mapping as the other screens: Choco, Gray and Pink by name, and
        // BlackTheme for any other value.
        int t = !pref.getString("selected_theme", "themeBlack").equals("themeChoco") ? !pref.getString("selected_theme", "themeBlack").equals("themeGray") ? !pref.getString("selected_theme", "themeBlack").equals("themePink") ? renlevia.universal.tv.remote.tvremote.control.pro.R.style.BlackTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.PinkTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.GrayTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.ChocoTheme;

        setTheme(t);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        channelListView = findViewById(R.id.channelListView);

        channelAdapter = new ChannelListAdapter(this, R.layout.channel_item);
        channelListView.setAdapter(channelAdapter);

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelInfo channelInfo = (ChannelInfo)parent.getItemAtPosition(position);
                // The channel change passes no listener, so success or failure is not reported
                // back to this screen.
                WifiTv.getTVControl().setChannel(channelInfo, null);
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();

        channelAdapter.clear();

        if (channelSubscription != null) {
            channelSubscription.unsubscribe();
            // Nulling the field after unsubscribing means a later onPause or onDestroy skips the
            // unsubscribe call.
            channelSubscription = null;
        }
    }

    public void onPause() {
        super.onPause();

        channelAdapter.clear();

        if (channelSubscription != null) {
            channelSubscription.unsubscribe();
            channelSubscription = null;
        }
    }

    public void onResume() {
        super.onResume();

        if (WifiTv.getConnectedDevice().hasCapability("TVControl.Channel.List")) {

            // Any NullPointerException thrown while starting the request is printed and swallowed,
            // so the screen stays open with an empty list instead of crashing.
            try {
                WifiTv.getTVControl().getChannelList(new TVControl.ChannelListListener() {

                    public void onSuccess(List<ChannelInfo> channelList) {
                        // Clearing first makes a repeated response replace the list; channels are
                        // then added in received order and sorted by number once at the end.
                        channelAdapter.clear();

                        for (ChannelInfo channel : channelList) {
                            channelAdapter.add(channel);
                        }

                        channelAdapter.sortByNumber();
                    }

                    public void onError(ServiceCommandError error) {
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (WifiTv.getConnectedDevice().hasCapability("TVControl.Channel.Subscribe")) {

            try {
                // The returned subscription is stored so that onPause and onDestroy can cancel it.
                channelSubscription = WifiTv.getTVControl().subscribeCurrentChannel(new TVControl.ChannelListener() {

                    public void onSuccess(ChannelInfo channelInfo) {
                        // Marks the reported channel as current, redraws the rows, then scrolls
                        // the list to that channel's position in the adapter.
                        channelAdapter.setCurrentChannel(channelInfo);
                        channelAdapter.notifyDataSetChanged();

                        int pos = channelAdapter.getPosition(channelInfo);
                        channelListView.setSelection(pos);
                    }

                    public void onError(ServiceCommandError error) {
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows the channel list of the device picked in BrowseGallerySony and switches channel when an
 * item is tapped. Each onResume loads the list into channelAdapter and subscribes to
 * current-channel updates so the playing channel is marked. onPause and onDestroy clear the
 * adapter and cancel the subscription, so the list is fetched fresh every time the screen returns.
 */
package renlevia.wifi.sony.remote.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;

import app.browser.ChannelListAdapter;

import java.util.List;

public class ChannelList extends Activity 

{
	public ListView channelListView;
    public ChannelListAdapter channelAdapter;
    /**
     * Set in onResume and reset to null on pause or destroy. Null means no subscription is active.
     */
    private ServiceSubscription<TVControl.ChannelListener> channelSubscription;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sony_channel_list);
		
		channelListView = (ListView)findViewById(R.id.channel_list_view);
		
		channelAdapter = new ChannelListAdapter(this, R.layout.channel_item);
		 channelListView.setAdapter(channelAdapter);
		 
		 channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        {
	            @Override
	            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	            {
	                ChannelInfo channelInfo = (ChannelInfo) adapterView.getItemAtPosition(position);
	                // The null listener means the result and any error of the switch are ignored.
	                // Items only exist after onResume found a TVControl.
	                BrowseGallerySony.getTVControl().setChannel(channelInfo, null);
	            }
	        });
	        
		
	}

	@Override
    public void onDestroy()
    {
        super.onDestroy();
        // onPause normally runs first and has already cleaned up. The null check makes this second
        // pass harmless.
        channelAdapter.clear();

        if (channelSubscription != null)
        {
           channelSubscription.unsubscribe();
           channelSubscription = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        channelAdapter.clear();

        if (channelSubscription != null) 
        {
            channelSubscription.unsubscribe();
            channelSubscription = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The channels come from the TV picked in the gallery; with none picked the list stays
        // empty.
        TVControl tvControl = BrowseGallerySony.getTVControl();
        if (tvControl == null)
            return;
        // The adapter is cleared before addAll, so a repeated reply replaces the list instead of
        // doubling it. An error leaves the list as it was.
        tvControl.getChannelList(new TVControl.ChannelListListener()
        {
            @Override
            public void onSuccess(List<ChannelInfo> channelList)
            {
                channelAdapter.clear();
                channelAdapter.addAll(channelList);
            }

            @Override
            public void onError(ServiceCommandError error)
            {
            }
        });
        // Every current-channel change marks the channel in the adapter. notifyDataSetChanged then
        // redraws the rows so the highlight moves.
        channelSubscription = tvControl.subscribeCurrentChannel(new TVControl.ChannelListener()
        {
            @Override
            public void onSuccess(ChannelInfo channelInfo)
            {
                channelAdapter.setSelectedChannel(channelInfo);
                channelAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ServiceCommandError error)
            {
            }
        });
    }
}

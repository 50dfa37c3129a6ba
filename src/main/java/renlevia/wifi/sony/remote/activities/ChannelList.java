package renlevia.wifi.sony.remote.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import renlevia.tv.cast.core.ChannelInfo;
import renlevia.tv.cast.service.capability.TVControl;
import renlevia.tv.cast.service.command.ServiceSubscription;

import remote.base.app.core.ResIds;
import remote.base.app.core.LayoutIds;
import app.browser.ChannelListAdapter;

/**
 * Shows channels in a list backed by ChannelListAdapter.
 */
public class ChannelList extends Activity 

{
	public ListView channelListView;
    public ChannelListAdapter channelAdapter;
    /**
     * This is null whenever there is no active subscription, and every teardown checks for that.
     */
    private ServiceSubscription<TVControl.ChannelListener> channelSubscription;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityChannelList);
		
		channelListView = (ListView)findViewById(ResIds.channelListView);
		
		channelAdapter = new ChannelListAdapter(this, LayoutIds.channelListItem);
		 channelListView.setAdapter(channelAdapter);
		 
		 channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        {
	            @Override
	            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	            {
	                ChannelInfo channelInfo = (ChannelInfo) adapterView.getItemAtPosition(position);
	            }
	        });
	        
		
	}

	@Override
    public void onDestroy()
    {
        super.onDestroy();
        // The adapter is cleared on destroy as well as on pause.
        channelAdapter.clear();

        if (channelSubscription != null)
        {
           // Nulling after unsubscribing means onPause followed by onDestroy unsubscribes only
           // once.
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
      
    }
}

/*
 * Shows ChannelInfo items as rows with name, id and number, marking the row equal to the chosen
 * channel as activated. setSelectedChannel stores the choice, and getView compares each item with
 * it while binding.
 */
package app.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.connectsdk.core.ChannelInfo;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

public class ChannelListAdapter extends ArrayAdapter<ChannelInfo> {

	private int layoutRes;
	private ChannelInfo selectedChannel;

	public ChannelListAdapter(Context context, int resource) {
		super(context, resource);

		layoutRes = resource;
	}

	/**
	 * Doesn't refresh the list; rows show the new selection the next time they are bound.
	 */
	public void setSelectedChannel(ChannelInfo channelInfo) {
		selectedChannel = channelInfo;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(getContext(), layoutRes, null);

		ChannelInfo channelInfo = getItem(position);

		TextView channelName = (TextView) convertView.findViewById(R.id.itemTitle);
		TextView programName = (TextView) convertView.findViewById(R.id.itemSubTitle);
		TextView channelNumber = (TextView) convertView.findViewById(R.id.itemNumber);

		channelName.setText(channelInfo.getName());
		programName.setText(channelInfo.getId());
		channelNumber.setText(channelInfo.getNumber());

		// Both branches are needed because recycled rows keep their earlier activated state. A
		// null selection leaves every row inactive.
		if (channelInfo.equals(selectedChannel)) {
			convertView.setActivated(true);
		} else {
			convertView.setActivated(false);
		}

		return convertView;
	}

}

/*
 * Lists Connect SDK channels in a list view, one row per ChannelInfo. The caller marks a current
 * channel and can sort the list by channel number. getView fills each row's name, id and number
 * fields, and highlights the row whose channel equals the current one.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.connectsdk.core.ChannelInfo;

import java.util.Comparator;

public class ChannelListAdapter extends ArrayAdapter<ChannelInfo> {
    private int itemLayoutRes;
    private ChannelInfo currentChannel;

    public ChannelListAdapter(Context context, int layoutResource) {
        super(context, layoutResource);
        itemLayoutRes = layoutResource;
    }

    /**
     * Only rows drawn after this call show the new highlight, because getView reads this field
     * each time it builds a row.
     */
    public void setCurrentChannel(ChannelInfo info) {
        currentChannel = info;
    }

    public void sortByNumber() {
        sort(new Comparator<ChannelInfo>() {
            @Override
            public int compare(ChannelInfo lhs, ChannelInfo rhs) {
                // Orders by major number, then by minor number. For example, 5-1 against 5-2 gives
                // 0 on the majors and 1-2 = -1 on the minors, so 5-1 comes first. 4-9 against 5-1
                // gives -1 on the majors, so the minors are never checked.
                int cmp = lhs.getMajorNumber() - rhs.getMajorNumber();
                if (cmp == 0) {
                    cmp = lhs.getMinorNumber() - rhs.getMinorNumber();
                }
                return cmp;
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in. A recycled row is
        // refilled in full below.
        if (convertView == null)
            convertView = View.inflate(getContext(), itemLayoutRes, null);

        ChannelInfo channelInfo = getItem(position);

        TextView titleField = (TextView) convertView.findViewById(R.id.itemTitle);
        TextView subTitleField = (TextView) convertView.findViewById(R.id.itemSubTitle);
        TextView numberField = (TextView) convertView.findViewById(R.id.itemNumber);

        titleField.setText(channelInfo.getName());
        subTitleField.setText(channelInfo.getId());
        numberField.setText(channelInfo.getNumber());

        // This is set on every call, including to false, so a recycled row does not keep the
        // previous channel's highlight.
        convertView.setActivated(channelInfo.equals(currentChannel));

        return convertView;
    }
}

/*
 * Stand-in for the TV-control library's TVControl capability (the library is not served): the
 * TV's channels: the list, the current one, and setting one.
 */
package com.connectsdk.service.capability;

import java.util.List;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;

public interface TVControl {
    String Channel_List = "TVControl.Channel.List";
    String Channel_Set = "TVControl.Channel.Set";
    String Channel_Subscribe = "TVControl.Channel.Subscribe";

    interface ChannelListener extends ResponseListener<ChannelInfo> {
    }

    interface ChannelListListener extends ResponseListener<List<ChannelInfo>> {
    }

    void getChannelList(ChannelListListener listener);

    /** Tunes the TV to the channel; the listener may be null. */
    void setChannel(ChannelInfo channel, ResponseListener<Object> listener);

    ServiceSubscription<ChannelListener> subscribeCurrentChannel(ChannelListener listener);
}

/*
 * Connects the mobile MQTT channel to Flutter. One handler installs a downstream listener that
 * forwards messages on four thing topics to matching Flutter notices. Another reports
 * connection-state changes as text. Two more subscribe and unsubscribe four fixed topic paths,
 * with this plugin as the subscribe listener, whose callbacks only log. unRegisterListener undoes
 * both sides: it unsubscribes the topics from AliConnectThingTopicName and removes the listener
 * stored in downstreamListener.
 */
package com.zenlerex.aliiot.plugins;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileSubscrbieListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.zenlerex.aliiot.model.AliConnectThingTopicName;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class AliConnectSDkPlugin extends AliBasePlugin implements IMobileSubscrbieListener {
    // The listener registered last, so that unRegisterListener removes that one.
    private IMobileDownstreamListener downstreamListener;

    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.ConnectSDK.getValue();
    }

    @Override
    protected void initMethodHandlers() {
        methodHandlers.put(MethodName.ConnectChannel_UnregisterDownStreamListener.getValue(), this::unRegisterListener);
        methodHandlers.put(MethodName.ConnectChannel_RegisterDownStreamListener.getValue(), this::registerDownStreamListener);
        methodHandlers.put(MethodName.ConnectChannel_RegisterConnectListener.getValue(), this::registerConnectListener);
        methodHandlers.put(MethodName.ConnectChannel_SubscribeTopics.getValue(), this::subscribeTopics);
        methodHandlers.put(MethodName.ConnectChannel_UnSubscribeTopics.getValue(), this::unSubscribeTopics);
    }

    private void registerDownStreamListener(Map<String, Object> params, MethodChannel.Result result)  {
        // The assignment inside the call stores the new listener, so a second registration
        // overwrites the reference to the first.
        MobileChannel.getInstance().registerDownstreamListener(true, downstreamListener = new IMobileDownstreamListener() {
            @Override
            public void onCommand(String topic, String data) {
                // The payload must be JSON object text. getInnerMap exposes the parsed object's
                // own map, so nested objects stay as fastjson types when passed to Flutter.
                Map<String, Object> resultInfo = JSON.parseObject(data).getInnerMap();

                // Topics outside these four are still accepted because shouldHandle returns true,
                // but they are only logged and not forwarded.
                if (topic.equals(AliConnectThingTopicName.ThingProperties.getTopic())) {
                    invokeFlutterChannelMethodWithSuccess(MethodName.ConnectChannel_NTF_Thing_Properties.getValue(), resultInfo);
                } else if (topic.equals(AliConnectThingTopicName.ThingEvents.getTopic())) {
                    invokeFlutterChannelMethodWithSuccess(MethodName.ConnectChannel_NTF_Thing_Events.getValue(), resultInfo);
                } else if (topic.equals(AliConnectThingTopicName.ThingStatus.getTopic())) {
                    invokeFlutterChannelMethodWithSuccess(MethodName.ConnectChannel_NTF_Thing_Status.getValue(), resultInfo);
                } else if (topic.equals(AliConnectThingTopicName.ThingTopoStatusOfSubDevice.getTopic())) {
                    invokeFlutterChannelMethodWithSuccess(MethodName.ConnectChannel_NTF_Thing_Topo_Status_Of_SubDevice.getValue(), resultInfo);
                }

                Log.i(TAG, String.format("接收到topic=%s, data=%s", topic, data));
            }

            @Override
            public boolean shouldHandle(String topic) {
                // 过滤、判断接收哪些topic消息，true 表示接收对应topic消息，否则反之
                return true;
            }
        });
        methodChannelSuccess(result, true);
    }


    private void registerConnectListener(Map<String, Object> params, MethodChannel.Result result) {
        // Each call registers a new anonymous listener that is not kept in a field, so no handler
        // in this class can later unregister it.
        MobileChannel.getInstance().registerConnectListener(true, new IMobileConnectListener() {
            @Override
            public void onConnectStateChange(MobileConnectState connectState) {
                // 将连接通道状态通知给 Flutter
                Log.e("test","test  status" +connectState.toString());
                // Flutter receives the state enum's name text, not a number.
                invokeFlutterChannelMethodWithSuccess(MethodName.ConnectChannel_MQTT_Connect_Status.getValue(), connectState.toString());
            }
        });
        methodChannelSuccess(result, true);
    }

    private void unRegisterListener(Map<String, Object> params, MethodChannel.Result result) {
        // downstreamListener is null until registerDownStreamListener has run, and that null is
        // then what is passed for removal.
        MobileChannel.getInstance().unSubscrbie(AliConnectThingTopicName.ThingStatus.getTopic(), this);
        MobileChannel.getInstance().unSubscrbie(AliConnectThingTopicName.ThingEvents.getTopic(), this);
        MobileChannel.getInstance().unSubscrbie(AliConnectThingTopicName.ThingProperties.getTopic(), this);
        MobileChannel.getInstance().unSubscrbie(AliConnectThingTopicName.ThingTopoStatusOfSubDevice.getTopic(), this);
        MobileChannel.getInstance().unRegisterDownstreamListener(downstreamListener);
        methodChannelSuccess(result, true);
    }

    private void subscribeTopics(Map<String, Object> params, MethodChannel.Result result) {
        // Outcome for each topic arrives later at onSuccess or onFailed; Flutter's result is sent
        // below without waiting for them.
        MobileChannel.getInstance().subscrbie("/thing/status", this);
        MobileChannel.getInstance().subscrbie("/thing/events", this);
        MobileChannel.getInstance().subscrbie("/thing/properties", this);
        MobileChannel.getInstance().subscrbie("/thing/topo/add/status", this);
        methodChannelSuccess(result, true);
    }

    private void unSubscribeTopics(Map<String, Object> params, MethodChannel.Result result){
        MobileChannel.getInstance().unSubscrbie("/thing/status", this);
        MobileChannel.getInstance().unSubscrbie("/thing/events", this);
        MobileChannel.getInstance().unSubscrbie("/thing/properties", this);
        MobileChannel.getInstance().unSubscrbie("/thing/topo/add/status", this);
        methodChannelSuccess(result, true);
    }

    /**
     * Subscription outcomes are only logged; Flutter is not told whether a topic subscribe failed.
     */
    @Override
    public void onSuccess(String topic) {
        Log.d(TAG, "subscribe connect channel success : topic = " + topic);
    }

    @Override
    public void onFailed(String topic, AError error) {
        Log.e(TAG, String.format("subscribe connect channel failed : topic => %s, err => %s", topic, error.toString()));
    }

    @Override
    public boolean needUISafety() {
        return true;
    }

}

package com.galrotia.meihaowmsj.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import app.model.EmptyModel;
import app.model.Key;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 阿里云推送消息接收服务，处理消息和通知的回调。
 */
public class AliPushMessageIntentService extends AliyunMessageIntentService {

    /**
     * Shared tag for every log line in this service, so one filter shows the whole push flow.
     */
    public static final String logTag = "阿里推送---->消息接收服务：";

    /**
     * 消息到来的回调
     *
     * @param context  上下文
     * @param pushMessage 消息对象
     */
    @Override
    public void onMessage(Context context, CPushMessage pushMessage) {
        Logger.logWithTag(logTag, "onMessage, messageId: " + pushMessage.getMessageId() + ", title: " + pushMessage.getTitle() + ", content:" + pushMessage.getContent());
    }

    /**
     * 通知消息到来的回调
     *
     * @param title - 推送通知的标题
     * @param summary - 推送通知的内容
     * @param extraMap - 推送通知的扩展Map
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Logger.logWithTag(logTag, "onNotification，title=" + title + ", summary=" + summary + ", map=" + extraMap);
    }

    /**
     * 通知没有跳转动作时，点击通知时的回调
     *
     * @param context  上下文
     * @param title 消息的标题
     * @param summary 消息的内容
     * @param extraMap 消息的扩展字段
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.logWithTag(logTag, "onNotificationClickedWithNoAction");
    }

    /**
     * 通知打开了这个动作时，点击通知的回调
     *
     * @param context  上下文
     * @param title    消息的标题
     * @param summary  消息的内容
     * @param extraMap 消息的扩展字段
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.logWithTag(logTag, "onNotificationOpened，title=" + title + ", summary=" + summary + ", map=" + extraMap);
        // extraMap is parsed as a JSON object string and only its "url" field is read; an empty or
        // missing value has no url, and a non-JSON value makes parseObject throw before the alarm
        // is stopped.
        JSONObject extras = JSON.parseObject(extraMap);
        String orderUrl = extras == null ? null : extras.getString("url");
        if (!TextUtils.isEmpty(orderUrl)) {
            // Only a non-empty url is posted, wrapped in a Key.
            EventBus.getDefault().post(new Key(orderUrl));
        }
        // Opening a notification always stops the ringing and vibration and posts an EmptyModel,
        // whether or not a url was present.
        PushNoticeService.stopAlarm();
        EventBus.getDefault().post(new EmptyModel());
    }


    /**
     * Only logs; in-app notifications trigger no alarm here.
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Logger.logWithTag(logTag, "onNotificationReceivedInApp");
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Logger.logWithTag(logTag, "onNotificationRemoved");
    }

}

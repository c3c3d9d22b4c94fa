/*
 * Polls the server for new orders every five seconds on this IntentService's worker thread and
 * reacts to the first positive result. Each pass of the loop sends one asynchronous checkLastOrder
 * request for the stored account user id and then sleeps. The callback parses the JSON reply and,
 * when count is above zero, saves it and branches on whether the Sunmi printer is connected. When
 * it is connected, the sound plays once, PageState(true, ...) is posted and printData is printed;
 * otherwise the sound loops and PageState(false, ...) is posted. The static isFindNewOrder flag
 * decides whether either branch runs.
 */
package com.galrotia.meihaowmsj.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galrotia.meihaowmsj.AppContext;
import com.galrotia.meihaowmsj.bean.TableItemBean;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.umcrash.UMCrash;

import app.http.Api;
import app.model.PageState;
import app.util.Logger;
import app.util.PreferenceHelper;
import app.util.printer.ByteUtil;
import app.util.printer.SunmiPrintHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CheckNewOrderService extends IntentService {

    public final String logTag = CheckNewOrderService.class.getSimpleName();

    /**
     * Static, so every instance shares it; the loop clears it before each request and sets it
     * again after the sleep, so a false written elsewhere during the sleep is overwritten.
     */
    public static boolean canRequest = true;
    /**
     * Guards both order handlers: while it is true, later new orders neither sound nor print, and
     * nothing in this class sets it back to false.
     */
    public static boolean isFindNewOrder = false;
    public PushNoticeService pushNotice;

    public CheckNewOrderService() {
        super("CheckNewOrderService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // 每5秒请求一次新订单
        while (canRequest) {
            canRequest = false;
            // The request is asynchronous, so this pass goes straight on to its sleep; a reply
            // slower than five seconds can arrive after the next request has been sent.
            Api.checkLastOrder(PreferenceHelper.getInstance().getInt(PreferenceHelper.ACCOUNT_USER_ID), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (!response.isSuccessful()) {
                        Logger.logWithTag(logTag, "获取新订单失败, error:" + new Error(response.message()).toString());
                        return;
                    }
                    String rep = response.body();
                    if (TextUtils.isEmpty(rep)) {
                        Logger.logWithTag(logTag,  "获取新订单失败, error:" + new Error(response.message()).toString());
                        return;
                    }
                    try {
                        JSONObject object = JSON.parseObject(rep);
                        // getIntValue yields 0 for a missing key, so a reply without state is
                        // rejected here, and a reply without count is treated as having no new
                        // order.
                        int state = object.getIntValue("state");
                        if (state != 100) {
                            Logger.logWithTag(logTag, "获取订单失败：" + rep);
                            return;
                        }
                        int count = object.getIntValue("count");
                        int aid = object.getIntValue("aid");
                        String url = object.getString("url");
                        if (count > 0) { //有新订单时
                            PreferenceHelper.getInstance().putString(PreferenceHelper.ORDER_DETAIL, object.toString());
                            if (SunmiPrintHelper.getInstance().isConnected()
                                    && !"error".equals(PreferenceHelper.getInstance().getString(PreferenceHelper.ORDER_DETAIL))) {

                                handleNewOrder(object, url, aid);

                               PreferenceHelper.getInstance().putString(PreferenceHelper.ORDER_DETAIL,"error");

                            Logger.logWithTag("test", "已经连接商米服务");

                            } else {
                            Logger.logWithTag("test", "未经连接商米服务");
                            handleUnconnectedOrder(url, aid);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UMCrash.generateCustomLog(e, "订单数据解析异常，response.body() =====" + rep + "=====");
                        Logger.log("订单数据解析异常，response.body() =====" + rep + "=====");

                    } catch (Exception e) {
                        // Other exceptions are only printed, for example a null pointer from a
                        // reply whose printData array is missing when printItems calls size().
                        e.printStackTrace();
                    }
                }
            });

            try {
                Thread.sleep(5000);
                canRequest = true;
            } catch (InterruptedException e) {
                // An interrupt skips the reset at the line above, so canRequest stays false, the
                // while condition fails and onHandleIntent returns.
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts this service, whose onHandleIntent then runs the polling loop; a second start while
     * the loop runs is queued behind it by IntentService.
     */
    public void start(Context context) {
        Intent intent = new Intent(context, CheckNewOrderService.class);
        context.startService(intent);
    }

    private void handleNewOrder(JSONObject object, String url, int aid) {
        Logger.logWithTag("test", "isFindNewOrder=" + isFindNewOrder);
        if (!isFindNewOrder) {
            //播放语音提示
            isFindNewOrder = true;

            //开始播放语音文件
            pushNotice = new PushNoticeService();
            pushNotice.playOnce(AppContext.context);

            //发送事件
            EventBus.getDefault().post(new PageState(true, url, aid));

            //获取到订单数据
            JSONArray array = object.getJSONArray("printData");
            printItems(array);
        }
    }


    private void handleUnconnectedOrder(String url, int aid) {
        if (!isFindNewOrder) {
            isFindNewOrder = true;

            pushNotice = new PushNoticeService();
            pushNotice.playLooping(AppContext.context);
            EventBus.getDefault().post(new PageState(false, url, aid));
        }
    }

    /**
     * Walks printData in order: "bin" values are turned into bytes by ByteUtil.toBytes and sent
     * raw, "table" values are rendered by printTable, and other types are skipped; five bytes of
     * value 10 follow the last item.
     */
    private void printItems(JSONArray array) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            String type = json.getString("type");
            String value = json.getString("value");
            if ("bin".equals(type)) {
                SunmiPrintHelper.getInstance().sendRawData(ByteUtil.toBytes(value));
            }
            if ("table".equals(type)) {
                printTable(value);
            }
        }
        SunmiPrintHelper.getInstance().sendRawData(new byte[]{10, 10, 10, 10, 10});
    }

    /**
     * Each <tr> becomes one three-column row with its children's inner HTML as cell text, in
     * order; a row with fewer than three children leaves the later cells null, and a row with more
     * than three throws ArrayIndexOutOfBoundsException.
     */
    private void printTable(String htmlStr) {
        LinkedList<TableItemBean> items = new LinkedList<>();
        Document document = Jsoup.parse(htmlStr);
        Elements trs = document.select("tr");
        for (Element tr : trs) {
            ArrayList<Element> cols = tr.children();
            TableItemBean item = new TableItemBean();
            String[] cells = new String[3];
            for (int i = 0; i < cols.size(); i++) {
                Logger.logWithTag("test", "col=" + cols.get(i).html());
                cells[i] = cols.get(i).html();
            }

            item.setText(cells);
            item.setAlign(new int[]{0, 1, 2});
            // With the ratio 2:1:1, the first column gets half the row width and the other two a
            // quarter each.
            item.setWidth(new int[]{2, 1, 1});
            items.add(item);
        }
        SunmiPrintHelper.getInstance().printTable(items);
    }
}

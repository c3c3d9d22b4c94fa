/*
 * Checks the Api request helpers against a local ShopServer. Each test queues a reply, calls an
 * Api method with the shared callback, and takes the recorded request from the server. It then
 * calls ShopServer.deliver before asserting on what the callback collected. The first test also
 * shows that a cookie set by one response is sent with a later request.
 */
package com.galrotia.meihaowmsj.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.galrotia.meihaowmsj.ShopServer;
import com.galrotia.meihaowmsj.bean.ConfigBean;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.http.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    ShopServer shop;
    /**
     * Response bodies passed to onSuccess, in arrival order.
     */
    final List<String> bodies = new ArrayList<>();
    /**
     * Whole responses passed to onError, kept so a test can count failures.
     */
    final List<Response<String>> errors = new ArrayList<>();
    final StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            bodies.add(response.body());
        }

        @Override
        public void onError(Response<String> response) {
            errors.add(response);
        }
    };

    @Before
    public void start() throws Exception {
        shop = new ShopServer();
    }

    @After
    public void stop() throws Exception {
        shop.close();
    }

    @Test
    public void configRequestsCarryTheAgentAndCookiesAndParseIntoConfigBean() throws Exception {
        shop.server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Path=/")
                .setBody("{\"cfg_webname\":\"Shop\",\"cfg_basehost\":\"shop.example\",\"cfg_startad\":{\"first\":\"a.png\"}}"));
        Api.getAppConfig(callback);
        // take returns the request as the server received it. The callback's results are checked
        // only after deliver, so the body assertions must follow that call.
        RecordedRequest first = shop.take();
        ShopServer.deliver();
        assertEquals("GET", first.getMethod());
        assertEquals("/api/appConfig.json", first.getPath());
        assertEquals("DemoClient/1.0.8(android)", first.getHeader("User-Agent"));
        // JSON fields such as cfg_webname map onto ConfigBean getters like getWebName, and the
        // nested cfg_startad object maps onto getCfgStartad.
        ConfigBean config = JSON.parseObject(bodies.get(0), ConfigBean.class);
        assertEquals("Shop", config.getWebName());
        assertEquals("shop.example", config.getBaseHost());
        assertEquals("a.png", config.getCfgStartad().getFirst());

        shop.reply("{}");
        // The no-cache variant adds a v query value, and only its v=0. prefix is fixed, so the
        // path is matched by prefix. The sid cookie set by the first response comes back in the
        // Cookie header.
        Api.getAppConfigNoCache(callback);
        RecordedRequest second = shop.take();
        ShopServer.deliver();
        assertTrue(second.getPath().startsWith("/api/appConfig.json?v=0."));
        assertEquals("sid=abc", second.getHeader("Cookie"));
    }

    @Test
    public void courierLocationIsPostedAsAForm() throws Exception {
        shop.reply("{\"state\":100}");
        Api.updateCourierLocation("37", "116.4", "39.9", callback);
        RecordedRequest request = shop.take();
        ShopServer.deliver();
        assertEquals("POST", request.getMethod());
        assertEquals("/include/ajax.php?service=waimai&action=updateCourierLocation", request.getPath());
        // The three arguments become the form fields uid, lng and lat, in that order.
        assertEquals("uid=37&lng=116.4&lat=39.9", request.getBody().readUtf8());
        assertEquals(List.of("{\"state\":100}"), bodies);
    }

    @Test
    public void cancelledRequestEndsInOnError() throws Exception {
        // The three-second header delay keeps the call open, so the cancel lands while the request
        // is still in flight.
        shop.server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(3, TimeUnit.SECONDS));
        Api.getAppConfig(callback);
        assertNotNull(shop.take());
        Api.cancel(Api.APP_CONFIG);
        // Cancelling by the APP_CONFIG tag ends the call in onError exactly once and never in
        // onSuccess.
        ShopServer.deliver();
        assertEquals(0, bodies.size());
        assertEquals(1, errors.size());
    }
}

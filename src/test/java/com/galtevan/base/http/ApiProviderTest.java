/*
 * Robolectric tests of ApiProvider requests and their callbacks, with Stand.server() started once
 * before all tests. Each request reports through a Recorder, and Stand.waitFor polls its done()
 * until one of the three callbacks has fired. The tests cover where GET and POST params travel, as
 * seen by a local HttpServer, and how result codes route to onSuccess, onError or onHandledError.
 * They also cover serving a cached GET when the signature is unchanged, and the event order of
 * FileDownloadTask on success and on failure.
 */
package com.galtevan.base.http;

import android.app.Activity;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.http.FileDownloadCallback;
import com.galtevan.http.FileDownloadTask;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.storage.CacheManager;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.main.update.bean.StartImgInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer as the app starts it (HttpHookHelper.init with the device params, the -7 handler of the
 * common part): params on the wire, the result envelope, and the signature cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiProviderTest {

    /**
     * An empty cycle context passed as the page argument of every request here.
     */
    private final HttpCycleContext page = new HttpCycleContext() {
    };

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    /** Records what it was called with; fails the test on anything but the expected outcome. */
    private static class Recorder<T extends BaseModel> extends LvmmHttpCallback<T> {
        T result;
        String error;
        boolean handled;

        @Override
        protected void onSuccess(T result) {
            this.result = result;
        }

        @Override
        protected void onError(int errorNo, String strMsg) {
            error = errorNo + " " + strMsg;
        }

        @Override
        protected void onHandledError() {
            handled = true;
        }

        /**
         * Any of the three outcomes ends the wait. A call that reaches none of them leaves done()
         * false, so the wait in Stand.waitFor does not end on its own.
         */
        boolean done() {
            return result != null || error != null || handled;
        }
    }

    @Test
    public void getSendsParamsInTheQueryAndPostInTheBody() throws Exception {
        // The stand-in merges query and form body, so a bare server shows where each param travelled.
        final List<String> seen = new ArrayList<>();
        // Port 0 on the loopback address lets the system pick a free port, which is read back into
        // the url below.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's thread, while the test thread reads seen
            // afterwards.
            synchronized (seen) {
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " | " + body);
            }
            byte[] reply = "{\"code\":1,\"message\":\"\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/o2o/router/rest.do?method=m";
            Recorder<BaseModel> get = new Recorder<BaseModel>() {
            };
            Recorder<BaseModel> post = new Recorder<BaseModel>() {
            };
            ApiProvider.getWithParams(page, url, new RequestParams().put("page", 2), get);
            // Waiting for each call before sending the next keeps seen in order: GET at index 0
            // and POST at index 1.
            Stand.waitFor(get::done);
            ApiProvider.post(page, url, new RequestParams().put("keyword", "西湖"), post);
            Stand.waitFor(post::done);

            // "METHOD query | body": the app's own query params (method, clientTimestamp) stay in the url.
            String[] getSeen = seen.get(0).split(" \\| ", -1);
            assertTrue(getSeen[0], getSeen[0].startsWith("GET method=m&") && getSeen[0].contains("clientTimestamp="));
            assertTrue(getSeen[0], getSeen[0].contains("&page=2") && getSeen[0].contains("&formate=json"));
            String[] postSeen = seen.get(1).split(" \\| ", -1);
            // The POST query keeps the url's own params but must not carry the keyword.
            assertTrue(postSeen[0], postSeen[0].startsWith("POST method=m&") && !postSeen[0].contains("keyword"));
            // The keyword appears percent-encoded as UTF-8 in the form body, and formate=json is
            // added to the body as well as to the GET query.
            assertTrue(postSeen[1], postSeen[1].contains("keyword=%E8%A5%BF%E6%B9%96") && postSeen[1].contains("formate=json"));
            assertEquals(1, post.result.getCode());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void resultCodesReachSuccessErrorOrTheErrorHandlers() {
        Recorder<StartImgInfo> ok = new Recorder<StartImgInfo>() {
        };
        // Null params are accepted, and the parsed StartImgInfo must carry a non-empty
        // recommendList.
        ApiProvider.getWithParams(page, Urls.UrlEnum.START_IMAGE.getUrl(), null, ok);
        Stand.waitFor(ok::done);
        assertFalse(ok.result.datas.recommendList.isEmpty());

        Recorder<BaseModel> unknown = new Recorder<BaseModel>() {
        };
        // An unknown method makes the server answer with a result that reaches onError with code
        // -1.
        ApiProvider.get(page, Urls.apiBaseUrl + "o2o/router/rest.do?method=api.none&version=1.0.0", unknown);
        Stand.waitFor(unknown::done);
        assertTrue(unknown.error, unknown.error.startsWith("-1 "));

        // A session whose user's permissions changed after it logged in gets -7 on every call; the app's
        // handler takes it (dialog on the top page) and the caller hears onHandledError instead of onError.
        Robolectric.buildActivity(Activity.class).setup();
        // The session created on this same server is the one the following request sends as
        // lvsessionid.
        StubServer server = Stand.server();
        StubServer.User user = server.users().iterator().next();
        StubServer.Session session = server.newSession();
        session.userName = user.userName;
        // A permStamp one lower than the user's current stamp makes the session look as if
        // permissions changed after login. This is the case that gets code -7.
        session.permStamp = user.permStamp - 1;
        Recorder<BaseModel> changed = new Recorder<BaseModel>() {
        };
        ApiProvider.getWithParams(page, Urls.UrlEnum.GET_VACATIONS.getUrl(),
                new RequestParams().put("lvsessionid", session.id), changed);
        Stand.waitFor(changed::done);
        assertTrue(changed.handled);
        assertNull(changed.error);
        // The dialog shown by the -7 handler is attached to the activity built just above.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cachedGetIsServedFromTheCacheWhileTheSignatureHolds() {
        String url = Urls.UrlEnum.START_IMAGE.getUrl();
        Recorder<StartImgInfo> first = new Recorder<StartImgInfo>() {
        };
        ApiProvider.getCached(page, url, new RequestParams(), false, first);
        Stand.waitFor(first::done);

        // Stored under url + "&" + params with the server's signature; mark the stored copy.
        String key = url + "&";
        String stored = CacheManager.getInstance().getCache(key);
        assertNotNull(stored);
        JsonObject marked = JsonParser.parseString(stored).getAsJsonObject();
        assertEquals(first.result.getSignature(), marked.get("signature").getAsString());
        // Changing the message in the stored copy marks it, so the second result can only show
        // "from cache" if it was read from the cache.
        marked.addProperty("message", "from cache");
        CacheManager.getInstance().putCache(key, marked.toString());

        // The server answers checkSignature with the same signature and no data: the stored copy is delivered.
        Recorder<StartImgInfo> second = new Recorder<StartImgInfo>() {
        };
        ApiProvider.getCached(page, url, new RequestParams(), false, second);
        Stand.waitFor(second::done);
        // The second call must deliver the marked copy, with the same number of list items as the
        // first.
        assertEquals("from cache", second.result.getMessage());
        assertEquals(first.result.datas.recommendList.size(), second.result.datas.recommendList.size());
    }

    @Test
    public void downloadWritesTheFileWithProgressOrFails() {
        final List<String> events = new ArrayList<>();
        // Records each callback as a string so the event order can be compared as a list.
        class Recording extends FileDownloadCallback {
            @Override
            public void onStart(long total) {
                events.add("start " + total);
            }

            @Override
            public void onProgress2(int percent, long speed) {
                events.add(percent + "%");
            }

            @Override
            public void onDone() {
                events.add("done");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }
        }
        // The test does not create the contract directory, so the download succeeds only if the
        // task creates the parent directories itself.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract/c.pdf");
        new FileDownloadTask(Stand.server().fileUrl("c.pdf"), file, new Recording()).start();
        Stand.waitFor(() -> events.contains("success") || events.contains("failure"));

        // onStart gets the total byte count, which must match the length of the finished file.
        assertEquals("start " + file.length(), events.get(0));
        assertTrue(events.toString(), file.length() > 0 && events.contains("100%"));
        // On success the last two events are always done and then success.
        assertEquals("[done, success]", events.subList(events.size() - 2, events.size()).toString());

        events.clear();
        new FileDownloadTask(Stand.server().fileUrl("missing.bin"), file, new Recording()).start();
        Stand.waitFor(() -> events.contains("success") || events.contains("failure"));
        // A missing file gives a total of 0, then failure, with no progress events and no done.
        assertEquals("[start 0, failure]", events.toString());
    }
}

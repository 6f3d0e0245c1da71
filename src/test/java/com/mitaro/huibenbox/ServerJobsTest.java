/*
 * Checks the app's three HTTP paths against the local server, which the tests reach as an HTTP
 * proxy: BaseActivity.POSTNormalRequest, HttpUtil.post and DownloadUtils. Each call is
 * asynchronous, so its result lands in an AtomicReference or a latch that the test waits on. The
 * POST test also follows the login token through three states: none, valid and stale.
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.bean.UserBean;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.DownloadUtils;
import com.mitaro.huibenbox.util.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.StandInServer;

/** The app's requests reach the server stand-in as an HTTP proxy. */
public class ServerJobsTest extends AppTest {

    private static <T> T await(AtomicReference<T> ref) {
        // Polls until a callback has set a value; success and error callbacks both set one, so
        // either ends the wait.
        idleUntil(() -> ref.get() != null);
        return ref.get();
    }

    private static JSONObject post(BaseActivity activity, String path, HashMap<String, Object> params) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Success and error both go into answer; if the value is not a JSONObject, the assertion
        // fails and shows the error.
        activity.POSTNormalRequest(Constant.getIP(path), params, answer::set, answer::set);
        Object o = await(answer);
        assertTrue("error: " + o, o instanceof JSONObject);
        return (JSONObject) o;
    }

    @Test
    public void postNormalRequestDeliversJsonAndSendsTheToken() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // the form values may be any objects (LoginActivity sends a HashMap<String,Object>)
        HashMap<String, Object> login = new HashMap<>();
        login.put("shibiema", "13800000000");
        // An Integer password checks that non-string values are sent too.
        login.put("login_pass", 123456);
        JSONObject answer = post(activity, "domain?do=loginBox", login);
        assertEquals("1", answer.getString("result"));

        // Without Constant.user, the server answers with a login-required message.
        assertEquals("请先登录", post(activity, "domain?do=getMeetCode", null).getString("message"));
        // Storing the parsed user makes the next request carry its login token.
        Constant.user = JSON.parseObject(answer.getJSONObject("data").toString(), UserBean.class);
        assertEquals("8675309", post(activity, "domain?do=getMeetCode", null).getString("data"));
        // Once the token is replaced, the server answers downline.
        Constant.user.setLogin_token("stale");
        assertEquals("downline", post(activity, "domain?do=getMeetCode", null).getString("result"));
    }

    @Test
    public void httpUtilReachesTheServerThroughTheProxySetting() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.put("appType", 1);
        // The .example host is a reserved name, so the request reaches the local server only
        // through the proxy setting.
        HttpUtil.post("http://admin.picturebook.example/hbAdmin//domain?do=getBanner", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                body.set(new String(bytes));
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
                body.set("failure " + error);
            }
        });
        JSONObject json = new JSONObject(await(body));
        assertEquals(1, json.getInt("result"));
        // The first banner entry points at ad1.png.
        assertTrue(json.getJSONArray("data").getJSONObject(0).getString("showUrl").endsWith("ad1.png"));
    }

    private static String download(String url, boolean mp3) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // The latch lets the test thread wait for either callback; the 10 s limit fails the test
        // if neither runs.
        CountDownLatch done = new CountDownLatch(1);
        DownloadUtils downloader = new DownloadUtils(new DownloadUtils.DownLoadCallback() {
            public void progress(int downloaded, int total) {
            }

            public void completed(String localPath) {
                result.set(localPath);
                done.countDown();
            }

            public void error() {
                result.set("error");
                done.countDown();
            }
        });
        // MP3 downloads use a separate start method.
        if (mp3) {
            downloader.startDownloadMp3(url);
        } else {
            downloader.startDownload(url);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void downloadUtilsSavesTheFileOrReportsAnError() throws Exception {
        File file = new File(download(StandInServer.MEDIA + "audio301.mp3", true));
        assertTrue(file.getName().endsWith(".mp3") && file.length() > 0);
        // A missing file ends in error() instead of completed().
        assertEquals("error", download(StandInServer.MEDIA + "missing.mp4", false));
    }
}

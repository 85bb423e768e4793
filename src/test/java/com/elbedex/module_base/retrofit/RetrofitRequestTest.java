/*
 * Sends four requests through RetrofitRequest against a MockWebServer and checks which Subscriber
 * callback each reply reaches. The shared subscriber writes each callback into got, and
 * TestSupport.waitFor blocks until got grows, so replies are used in queue order: success, a
 * code-3 refusal, a code-500 refusal, then a dead server.
 */
package com.elbedex.module_base.retrofit;

import static org.junit.Assert.assertEquals;

import com.elbedex.TestSupport;
import com.elbedex.module_base.utils.MultiChannelSharedUtil;
import com.elbedex.module_login.ui.login.vo.UserVo;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTest {
    private final List<String> got = new ArrayList<>();

    /**
     * Records onResult with the parsed fields, onAfterFailure with the server code and message,
     * and onFailure for anything else.
     */
    private final Subscriber<UserVo> subscriber = new Subscriber<UserVo>() {
        @Override public void onResult(UserVo vo) { got.add("result " + vo.user_id + " " + vo.nickname); }
        @Override public void onAfterFailure(int code, String msg) { got.add("after " + code + " " + msg); }
        @Override public void onFailure(Throwable t) { got.add("failure"); }
    };

    @Test
    public void repliesReachTheRightCallback() throws Exception {
        MockWebServer server = new MockWebServer();
        // Code 0 means success: data is parsed into UserVo, giving "result 7 农夫".
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_id\":7,\"nickname\":\"农夫\"}}"));
        // A non-zero code with null data reaches onAfterFailure as "after 3 bad".
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"bad\",\"data\":null}"));
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"busy\"}"));
        server.start();
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "BASE_API_URL", server.url("/").toString());

        RetrofitRequest.INSTANCE.sendGetRequest("/user/info", Map.of("id", 7), subscriber);
        TestSupport.waitFor(() -> got.size() == 1);
        // GET puts the params in the query string.
        assertEquals("/user/info?id=7", server.takeRequest().getPath());
        RetrofitRequest.INSTANCE.sendPostRequest("/user/info", Map.of("id", 7), subscriber);
        TestSupport.waitFor(() -> got.size() == 2);
        // POST sends the same params form-encoded in the body.
        assertEquals("id=7", server.takeRequest().getBody().readUtf8());
        // A subscriber that overrides only onFailure gets refusals there too.
        RetrofitRequest.INSTANCE.sendGetRequest("/user/info", Map.of(), new Subscriber<UserVo>() {
            @Override public void onResult(UserVo vo) { got.add("result"); }
            // The refusal arrives as Subscriber.ServerException, with the code 500 and "busy" as
            // its message.
            @Override public void onFailure(Throwable t) { got.add("refused " + ((Subscriber.ServerException) t).code + " " + t.getMessage()); }
        });
        TestSupport.waitFor(() -> got.size() == 3);
        server.shutdown();
        // With the server shut down, the call cannot connect and ends in onFailure.
        RetrofitRequest.INSTANCE.sendGetRequest("/user/info", Map.of(), subscriber);
        TestSupport.waitFor(() -> got.size() == 4);
        assertEquals(List.of("result 7 农夫", "after 3 bad", "refused 500 busy", "failure"), got);
    }
}

/*
 * Runs the app's Retrofit services (api, api2, apiz) from Java by handing each Kotlin suspend
 * method a Continuation inside runBlocking. The backend from TestBackend answers the lookups,
 * event posts, ad and version calls; its register methods seed the data the assertions read back,
 * and its event logs show what was posted. One test cuts the shadowed network to show that only
 * cached answers are served and that a missing entry fails with 504. Another starts a local
 * HttpServer to capture the cookies and headers that a freshly built client sends.
 */
package com.cytavex.app.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cytavex.app.data.AdInfoData;
import com.cytavex.app.data.DizhiData;
import com.cytavex.app.data.GetLinkData;
import com.cytavex.app.data.GetLinkResultData;
import com.cytavex.app.data.IpBean;
import com.cytavex.app.data.ShangBaoData;
import com.cytavex.app.data.TianQiData;
import com.cytavex.app.data.VersionData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ui.AppUtilsKt;
import backend.BackendStub;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import retrofit2.HttpException;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the app's Retrofit clients (api, api2, apiz) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientsTest {

    /**
     * Seeds the data the calls return and holds the event logs read after each post.
     */
    private BackendStub backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
    }

    /** A suspend call of Api, run to its end on this thread. */
    private interface Call<T> {
        /**
         * The Java shape of a suspend method: the Continuation is the last argument, and the
         * return value is either the result or a suspension marker that runBlocking resumes from.
         */
        Object invoke(Continuation<? super T> continuation);
    }

    private static <T> T call(Call<T> call) throws InterruptedException {
        // runBlocking holds this thread until the call ends and rethrows whatever it throws, so
        // the HttpException for the cache miss reaches assertThrows.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont));
    }

    private static RequestBody json(Object body) {
        // A String is taken as ready-made JSON, so the raw bodies in the ad and version tests are
        // not serialised a second time; any other object goes through toJsonString.
        return AppUtilsKt.toJsonRequestBody(body instanceof String ? (String) body : AppUtilsKt.toJsonString(body));
    }

    @Test
    public void lookupsAreAnsweredThroughApi() throws Exception {
        Api api = NetApiKt.getApi();
        IpBean ip = call(c -> api.getIP(c));
        assertEquals("127.0.0.1", ip.getIp());

        // Registers the channel for this device id, so getDevice answers with it as attr_chan_id.
        backend.registerChannel("t4-net-device", "tt2_hap");
        GetLinkData link = new GetLinkData();
        link.setAndroid_id("t4-net-device");
        link.setPkg("com.cytavex.app");
        GetLinkResultData answer = call(c -> api.getDevice(json(link), c));
        assertEquals(200, answer.getCode());
        assertEquals("tt2_hap", answer.getData().getAttr_chan_id());
        assertFalse(answer.getData().getDid().isEmpty());

        TianQiData weather = call(c -> api.getTianqi("101010100", c));
        assertEquals("北京", weather.getCityInfo().getCity());
        assertEquals(7, weather.getData().getForecast().size());
        // An unknown code comes back as a normal response carrying status 403 in its body, not as
        // an HTTP error, so the call returns and cityInfo is null.
        TianQiData unknown = call(c -> api.getTianqi("999999999", c));
        assertEquals(403, unknown.getStatus());
        assertNull(unknown.getCityInfo());

        // Longitude first, as SearchViewModel sends it: a point in Shanghai.
        DizhiData place = call(c -> api.getWeizhi("YOUR_API_KEY", "121.50,31.20", c));
        assertEquals("1", place.getStatus());
        assertEquals("上海市", place.getRegeocode().getAddressComponent().getCity());
    }

    @Test
    public void eventsReachBothEventEndpoints() throws Exception {
        Api api = NetApiKt.getApi();
        ShangBaoData event = new ShangBaoData();
        // The nanoTime suffix makes the name unique, so a match in the logs can only come from
        // this run.
        event.setEvent_name("t4-event-" + System.nanoTime());
        call(c -> api.sendShangBao(json(event), c));
        call(c -> api.sendShangBao2(json(event), c));
        // The name must be in both logs, so each of the two send methods reaches an endpoint.
        assertTrue(backend.events(BackendStub.EVENTS_LOG).stream().anyMatch(b -> b.contains(event.getEvent_name())));
        assertTrue(backend.events(BackendStub.EVENTS_REPORT).stream().anyMatch(b -> b.contains(event.getEvent_name())));
    }

    @Test
    public void adInfoAndVersionThroughApi2AndApiz() throws Exception {
        // Seeds ad slots and a version for t4.ads; t4.none is never registered and drives the
        // failure answers below.
        backend.registerAdInfo("t4.ads", "b1", "e1", "i1", Collections.singletonList("n1"), "s1");
        backend.registerVersion("t4.ads", "2.3.4", 234);

        AdInfoData ads = call(c -> NetApiKt.getApi2().getAdConfig(json("{\"pkg\":\"t4.ads\"}"), c));
        assertTrue(ads.getSuccess());
        assertEquals("b1", ads.getData().getAd_banner());
        assertEquals("s1", ads.getData().getAd_system_open_screen());
        AdInfoData noAds = call(c -> NetApiKt.getApi2().getAdConfig(json("{\"pkg\":\"t4.none\"}"), c));
        // An unregistered package is reported in the body: success false and code 404.
        assertFalse(noAds.getSuccess());
        assertEquals(404, noAds.getCode());

        // Version config comes from a separate client, apiz, keyed by app_code rather than pkg.
        VersionData version = call(c -> NetaApiKt.getApiz().getConfig(json("{\"app_code\":\"t4.ads\"}"), c));
        assertEquals("2.3.4", version.getData().getVersion_name());
        assertEquals(234, version.getData().getVersion_code());
        VersionData noVersion = call(c -> NetaApiKt.getApiz().getConfig(json("{\"app_code\":\"t4.none\"}"), c));
        assertFalse(noVersion.getSuccess());
        assertNull(noVersion.getData());
    }

    @Test
    public void withoutNetworkOnlyCachedAnswersAreGiven() throws Exception {
        Api api = NetApiKt.getApi();
        Api other = new NetaWorkApi("").getApi(Api.class, "https://service.example");
        call(c -> other.getTianqi("101010100", c)); // this client's cache is in use before api's answer
        TianQiData online = call(c -> api.getTianqi("101020100", c));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so its requests are answered only
        // from the cache.
        shadowOf(manager).setActiveNetworkInfo(null);

        TianQiData cached = call(c -> api.getTianqi("101020100", c));
        // The same time field as the online answer shows the body came from the cache and not from
        // a new fetch.
        assertEquals(online.getTime(), cached.getTime());
        assertEquals("上海", cached.getCityInfo().getCity());
        // One cache for every client: the other client gives api's answer too.
        TianQiData shared = call(c -> other.getTianqi("101020100", c));
        // The other client was never asked for this code, yet it answers with api's cached body.
        assertEquals(online.getTime(), shared.getTime());
        // Never fetched: not cached, and the request must not go out.
        HttpException miss = assertThrows(HttpException.class, () -> call(c -> api.getTianqi("t4-never-fetched", c)));
        assertEquals(504, miss.code());
    }

    @Test
    public void aNewClientSendsThePersistedCookiesAndTheAppHeaders() throws Exception {
        // A concurrent map, because the handler runs on the server's own thread while the
        // assertions read on the test thread.
        Map<String, String> seen = new ConcurrentHashMap<>();
        // Port 0 lets the OS choose a free port, read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into "null", so its absence fails the
            // assertion instead of throwing.
            seen.put("cookie", String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            seen.put("os", String.valueOf(exchange.getRequestHeaders().getFirst("os")));
            seen.put("accept", String.valueOf(exchange.getRequestHeaders().getFirst("Accept")));
            byte[] body = "{\"ip\":\"10.1.2.3\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Cookie cookie = new Cookie.Builder().name("sid").value("t4").hostOnlyDomain("127.0.0.1").path("/")
                    .expiresAt(System.currentTimeMillis() + 3_600_000L).build();
            // The cookie is saved through one client's jar; a different client later sending it
            // shows the jar outlives that client.
            new NetWorkApi("").getCookieJar().saveFromResponse(HttpUrl.get(url + "/"), Collections.singletonList(cookie));

            // A client built afresh, as after a restart, pointed at the capturing server.
            Api restarted;
            // The backend.url property is read when the client is built and decides where its
            // requests go; the finally block points it back at the backend so later clients reach
            // it.
            System.setProperty("backend.url", url);
            try {
                restarted = new NetWorkApi("").getApi(Api.class, "https://service.example");
            } finally {
                System.setProperty("backend.url", backend.url());
            }
            IpBean answer = call(c -> restarted.getIP(c));
            assertEquals("10.1.2.3", answer.getIp());
            // Only the name=value pair of the saved cookie goes out.
            assertEquals("sid=t4", seen.get("cookie"));
            assertEquals("android", seen.get("os"));
            assertEquals("application/json", seen.get("accept"));
        } finally {
            // Stops at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}

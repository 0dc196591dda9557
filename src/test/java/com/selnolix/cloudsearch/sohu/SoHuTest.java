/*
 * Tests the SoHu source end to end against the SoHuApi server. Each test gets a fresh server and a
 * fresh source from HostExample.load, and the server is stopped after the test. The tests fix how
 * tips are ordered and that searches keep only albums and ignore spaces. They also check that
 * failed or refused requests give empty lists and close their connections, and which intent
 * startApk starts with and without the TV app. The proxy port that one test changes is set again
 * by the next setUp, because SoHuApi.start rewrites it.
 */
package com.selnolix.cloudsearch.sohu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.SoHuApi;

@RunWith(RobolectricTestRunner.class)
public class SoHuTest {
    private HttpServer api;
    private VideoSource source;

    @Before
    public void setUp() throws Exception {
        // The server is started before the source is loaded, since start is what points the JVM's
        // HTTP proxy at its random port.
        api = SoHuApi.start();
        source = HostExample.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        api.stop(0);
    }

    /**
     * The first four tips stay in server order, with lengths 5,3,7,2. The other four, with lengths
     * 6,4,4,1, come back shortest first as 1,4,4,6.
     */
    @Test
    public void searchTipsKeepsTheFirstFourAndSortsTheRestByLength() {
        // Server order has title lengths 5,3,7,2,6,4,4,1.
        assertEquals(Arrays.asList("龙城风云录", "龙之谷", "龙珠超宇宙之战", "龙猫", "龙", "龙门镖局", "龙门飞甲", "飞龙在天归来"),
                source.searchTips("龙"));
        // Only two titles match, so both fall among the first four and no sorting applies.
        assertEquals(Arrays.asList("花千骨", "花千骨第1集"), source.searchTips("花千骨"));
    }

    @Test
    public void searchVideosGivesAlbumsOnlyAndIgnoresSpaces() {
        List<ResultInfo> results = source.searchVideos("龙");
        List<String> titles = new ArrayList<>();
        for (ResultInfo result : results) {
            titles.add(result.getTitle());
        }
        // 龙之谷 and 龙门镖局 appear in the tips but not here, so the test expects those entries to be
        // dropped as not albums while the rest keep server order.
        assertEquals(Arrays.asList("龙城风云录", "龙珠超宇宙之战", "龙猫", "飞龙在天归来", "龙门飞甲", "龙"), titles);
        ResultInfo first = results.get(0);
        // SoHuApi fills pic_480_660 from the catalogue's picture column and id from its id column.
        assertEquals("http://pic.tv.example/5101_480_660.jpg", first.getPicture());
        assertEquals("5101", first.getId());
        assertEquals("com.selnolix.cloudsearch.sohu.SoHu", first.getSourceName());
        // SoHuApi matches titles with a plain contains, so "花 千骨" finds 6201 only if the space is
        // removed before the request.
        assertEquals("6201", source.searchVideos("花 千骨").get(0).getId());
    }

    @Test
    public void failedRequestsGiveEmptyListsAndReleaseTheirConnections() throws Exception {
        // Port 0 takes any free loopback port, and this socket stands in as a proxy that answers
        // with 503.
        ServerSocket failing = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        List<Socket> answered = new ArrayList<>();
        Thread answering = new Thread(() -> {
            try {
                // Exactly two connections are answered, one for searchVideos and one for
                // searchTips. Their sockets are kept so the client's side can be checked
                // afterwards.
                for (int i = 0; i < 2; i++) {
                    Socket socket = failing.accept();
                    socket.getOutputStream().write("HTTP/1.1 503 Busy\r\nContent-Length: 4\r\n\r\nbusy".getBytes());
                    answered.add(socket);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        answering.start();
        // Points the proxy that SoHuApi.start set at this socket instead, so requests that go
        // through the JVM's proxy reach it.
        System.setProperty("http.proxyPort", String.valueOf(failing.getLocalPort()));
        assertEquals(Collections.emptyList(), source.searchVideos("龙"));
        assertEquals(Collections.emptyList(), source.searchTips("龙"));
        // join makes the sockets added on the other thread visible in answered before they are
        // read.
        answering.join();
        for (Socket socket : answered) {
            // Reading the request to its end finishes only once the client has closed the connection.
            socket.setSoTimeout(5000);
            // If the source left a connection open, the read times out after five seconds and the
            // test fails.
            socket.getInputStream().readAllBytes();
        }
        // Once the socket is closed, connections to the port are refused, which checks that
        // connection errors also give empty lists.
        failing.close();
        assertEquals(Collections.emptyList(), source.searchVideos("龙"));
        assertEquals(Collections.emptyList(), source.searchTips("龙"));
    }

    @Test
    public void startApkOpensTheResultInTheSoHuTvApp() {
        HostExample.registerSoHuTvApp();
        source.startApk("5101");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The test expects the DETAIL action, the id as aid, source_id 1 and
        // FLAG_ACTIVITY_NEW_TASK. Android needs that flag when an activity is started from a
        // non-activity context such as the application.
        assertEquals("com.sohuott.tv.vod.action.DETAIL", started.getAction());
        assertEquals("5101", started.getStringExtra("aid"));
        assertEquals(1, started.getIntExtra("source_id", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void startApkWithoutTheSoHuTvAppStartsNothing() {
        source.startApk("5101");
        // With nothing registered for the DETAIL action, startApk must return without starting
        // anything and without throwing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

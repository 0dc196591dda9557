/*
 * Plays the host's part under Robolectric. run starts the SoHuApi server and loads the source
 * through load. It prints what searchTips, searchVideos and searchHot give for the keyword. When
 * there is at least one result, it opens the first one with startApk and prints the intent that
 * was started. SoHuApi.start has to run before any search, because it points the JVM's HTTP proxy
 * at the local server, and stopping the server leaves those proxy properties set. SoHuTest reuses
 * load and registerSoHuTvApp.
 */
package com.selnolix.cloudsearch.sohu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.selnolix.common.ResultInfo;
import com.selnolix.common.VideoSource;
import com.selnolix.passport.service.UserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.List;

import standin.SoHuApi;

/**
 * The start: does the host's part, with Robolectric standing for the TV. It loads SoHu by its
 * class name, creates it with the application's context and calls it as a VideoSource against the
 * SoHu API stand-in. Run: mvn -q test -Dtest=HostExample -Dkeyword="龙"
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Finds the class by name at run time and calls its Context constructor. A missing class or
     * constructor throws ClassNotFoundException or NoSuchMethodException, and a class that is not
     * a VideoSource throws ClassCastException.
     */
    static VideoSource load(Context context) throws Exception {
        Constructor<?> constructor = Class.forName("com.selnolix.cloudsearch.sohu.SoHu")
                .getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        return (VideoSource) constructor.newInstance(context);
    }

    /** Stands in for the SoHu TV app, another program, so that its detail action resolves. */
    static void registerSoHuTvApp() {
        // Without this registration nothing resolves the DETAIL action, and SoHuTest expects
        // startApk to launch nothing in that case.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.sohuott.tv.vod";
        info.activityInfo.name = "com.sohuott.tv.vod.DetailActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("com.sohuott.tv.vod.action.DETAIL"), info);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, Print.d messages included, to standard output.
        ShadowLog.stream = System.out;
        HttpServer api = SoHuApi.start();
        String keyword = System.getProperty("keyword", "龙");
        VideoSource source = load(RuntimeEnvironment.getApplication());
        System.out.println("tips for " + keyword + ": " + source.searchTips(keyword));
        List<ResultInfo> results = source.searchVideos(keyword);
        for (ResultInfo result : results) {
            System.out.println("result: " + result.getTitle() + " | " + result.getPicture() + " | "
                    + result.getId() + " | " + result.getSourceName());
        }
        System.out.println("searchHot: " + source.searchHot(new UserInfo()));
        if (!results.isEmpty()) {
            // startApk needs a real result id, so the app is registered and the launch is tried
            // only when the search found something.
            registerSoHuTvApp();
            source.startApk(results.get(0).getId());
            // Gives null when no activity was started, and a missing source_id prints as 0.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println(started == null ? "startApk: nothing launched"
                    : "startApk launched: " + started.getAction() + " aid=" + started.getStringExtra("aid")
                    + " source_id=" + started.getIntExtra("source_id", 0)
                    + " flags=0x" + Integer.toHexString(started.getFlags()));
        }
        api.stop(0);
    }
}

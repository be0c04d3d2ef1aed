package com.selvanex.bloodpressureanalyzation;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * State that the screens share, and the app's params server: ex fetches the params that Framework
 * waits for, doHC and doL report screens and icon clicks to it.
 */
public class Container {
    public static Activity currentActivity;
    public static Activity hfhwufhuwhufa;
    public static String hc = "";
    public static String lastActivity = "";
    public static String warning = "";
    /** Whether the start screen offers the measuring screens; set by the params. */
    public static boolean my_sound_on = false;
    /** Mute, flipped by AnTestActivity.toggleSound. */
    public static boolean my_sound_off = false;
    public static boolean my_framework_ok = false;
    public static Soun my_s;
    public static int systolic, diastolic, pulse;
    public static int bfwfhuwa, huifwhufa, bjfwfa;

    private static String server = "";
    private static String app = "";
    /**
     * The icon server's address. Written last by ex, so Framework sees the other params once it
     * is set.
     */
    private static volatile String routingIp = "0.0.0.0";

    /**
     * Fetches the params of app from the params server at host, port and path in the background.
     * Framework.loadFramework runs on the UI thread afterwards, also when the params can't be had.
     */
    public static void ex(final Activity activity, final String app, String host, String port, String path,
                          final String key) {
        Container.app = app;
        server = "http://" + host + ":" + port;
        final String url = server + path + "?app=" + encode(app) + "&key=" + encode(key);
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject(get(url));
                    Framework.APP1_PKG = params.optString("app1");
                    Framework.APP2_PKG = params.optString("app2");
                    Framework.APP3_PKG = params.optString("app3");
                    Framework.APP4_PKG = params.optString("app4");
                    Framework.iconsAmount = params.optInt("icons", 0);
                    warning = params.optString("warning");
                    hc = params.optString("hc");
                    my_sound_on = params.optBoolean("my_sound_on");
                    routingIp = params.getString("ip");
                } catch (Exception e) {
                    // Without the params the app stays usable, with no icons.
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Framework.loadFramework();
                    }
                });
            }
        }.start();
    }

    public static String getRoutingIp(Context ctx) {
        return routingIp;
    }

    /** Reports the screen to the hit counter that hc names. */
    public static void doHC(String screen) {
        report(server + "/hc?c=" + encode(hc) + "&s=" + encode(screen));
    }

    /** Reports a click on the icon in the given slot, 1 to 4, that promotes pkg. */
    public static void doL(int slot, String pkg, Activity activity) {
        report(server + "/l?app=" + encode(app) + "&slot=" + slot + "&pkg=" + encode(pkg)
                + "&from=" + encode(activity.getPackageName()));
    }

    private static void report(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (Exception e) {
                    // A report that can't be sent is dropped.
                }
            }
        }.start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}

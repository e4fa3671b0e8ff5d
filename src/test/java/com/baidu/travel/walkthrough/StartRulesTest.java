/*
 * Robolectric tests, run with native graphics, for the rules the app keeps at start and for its
 * image pipeline: the device registration the stub server records, request signatures, asset paths
 * and type names, bitmap sample sizes, the two image cache levels, HTTP picture loading, and
 * analytics calls. Tests that touch the network call TestServer.start first, so the JVM's http
 * proxy points at the stub server. The registration test reads the last line of the stub's
 * devices.txt before and after one full start run, and then polls until that line changes.
 */
package com.baidu.travel.walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.ui.AppRun;
import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.util.DigestUtil;
import com.baidu.travel.walkthrough.util.TimeUtils;
import com.baidu.travel.walkthrough.util.http.HttpUtils;
import com.baidu.travel.walkthrough.util.image.BitmapDecoder;
import com.baidu.travel.walkthrough.util.image.ImageLoader;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScaleType;
import com.baidu.travel.walkthrough.util.image.ReferencedBitmap;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRulesTest {

    /**
     * Gives "" for a missing file and for an empty one, so a first registration is compared
     * against "" and any new line counts as a change.
     */
    private static String lastLine(Path file) throws Exception {
        if (!Files.exists(file)) {
            return "";
        }
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    @Test
    public void startRegistersTheDeviceWithItsParametersAndSignature() throws Exception {
        TestServer.start();
        Path devices = Paths.get("stubs/server/data/devices.txt");
        String before = lastLine(devices);
        AppRun.newProcess();
        AppRun.start().pause().stop().destroy();
        // Polls for at most 100 × 50 ms = 5 s. If the line never changes, the checks below run on
        // the old line and fail.
        for (int i = 0; i < 100 && lastLine(devices).equals(before); i++) {
            Thread.sleep(50);
        }
        String line = lastLine(devices);
        // Each parameter must come right after a tab, because the stub writes the request's fields
        // tab-separated. For "netTpye=" only the key is matched, so an empty value passes.
        for (String param : new String[] { "app=104", "format=app", "d=android", "v=1.0", "q=default", "netTpye=" }) {
            assertTrue(param + " in " + line, line.contains("\t" + param));
        }
        // Keeps only the digits after "\tT=". If the line has no T field, replaceAll returns the
        // whole line and the digest check below fails.
        String t = line.replaceAll(".*\tT=(\\d+).*", "$1");
        // The signature must be the md5 of the app key string followed by the same T digits the
        // request carried.
        assertTrue(line.contains("\tLVCODE=" + DigestUtil.md5("LV_APP_KEY_PLACEHOLDER" + t)));
    }

    @Test
    public void theServerTimeIsSignedWithItsOwnKey() {
        // true signs with the time key and false signs with the app key. Each result ends in
        // "&T=<seconds>", which the regex on the next lines anchors on.
        String time = HttpUtils.buildSignature(true);
        String other = HttpUtils.buildSignature(false);
        String t = time.replaceAll(".*&T=(\\d+)", "$1");
        // T is in seconds and must be within 5 s of now.
        assertTrue(Math.abs(Long.parseLong(t) - TimeUtils.currentTimeSeconds()) < 5);
        assertEquals("&LVCODE=" + DigestUtil.md5("LV_TIME_KEY_PLACEHOLDER" + t) + "&T=" + t, time);
        // For the app-key form only the prefix is checked, with its digest rebuilt from that
        // string's own T.
        assertTrue(other.startsWith("&LVCODE=" + DigestUtil.md5("LV_APP_KEY_PLACEHOLDER" + other.replaceAll(".*&T=(\\d+)", "$1"))));
    }

    @Test
    public void dataAndPicturePathsAndTypeNames() {
        // Bare names get the json_data/ prefix and already prefixed names are left unchanged.
        // toAttachPath follows the same rule for json_attach/.
        assertEquals("json_data/00005HotelJson.txt", DataLoader.toDataPath("00005HotelJson.txt"));
        assertEquals("json_data/a.txt", DataLoader.toDataPath("json_data/a.txt"));
        assertEquals("json_attach/scene_1.png", DataLoader.toAttachPath("scene_1.png"));
        assertEquals("json_attach/x.png", DataLoader.toAttachPath("json_attach/x.png"));
        // fromName needs the full section name. An unknown name gives null rather than a default
        // type.
        assertEquals(DataType.SNACK, DataTypeMapper.fromName("美食 - 特色小吃"));
        assertNull(DataTypeMapper.fromName("菜单"));
        assertEquals("交通 - 当地交通", DataTypeMapper.toName(DataType.TRAFFIC));
        assertEquals("酒店", DataTypeMapper.toShortName(DataType.HOTEL));
        // WEATHER has a full name but no short one, so toShortName returns null for it.
        assertNull(DataTypeMapper.toShortName(DataType.WEATHER));
    }

    @Test
    public void sampleSizeKeepsDecodedPicturesNearTheRequestedSize() throws Exception {
        BitmapFactory.Options big = new BitmapFactory.Options();
        big.outWidth = 2000;
        big.outHeight = 1000;
        // For a 2000×1000 picture and a 400×400 target, NORMAL gives 3 and LOW gives 5, so the
        // size is not limited to powers of two and LOW samples coarser.
        assertEquals(3, BitmapDecoder.calculateSampleSize(big, 400, 400, ImageScaleType.NORMAL));
        assertEquals(5, BitmapDecoder.calculateSampleSize(big, 400, 400, ImageScaleType.LOW));
        BitmapFactory.Options small = new BitmapFactory.Options();
        small.outWidth = 300;
        small.outHeight = 200;
        // A 300×200 picture is already smaller than the target, so the sample size stays 1 and
        // nothing is scaled up.
        assertEquals(1, BitmapDecoder.calculateSampleSize(small, 400, 400, ImageScaleType.NORMAL));
        // a stream that cannot be reset is read again for the picture after its size
        try (InputStream file = new FileInputStream("src/main/assets/json_attach/cover_1.png")) {
            assertNotNull(BitmapDecoder.decodeSampledStream(file, 100, 100, ImageScaleType.NORMAL));
        }
    }

    @Test
    public void cachesHitMissAndClear() {
        // The test relies on getInstance returning the instance that WalkThroughApp.onLowMemory
        // and clearCache act on.
        ImageLoader cache = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // getBitmap and putBitmap are the level that survives low memory. getReferenced and
        // putReferenced are the memory level cleared below.
        assertNull(cache.getBitmap("k"));
        cache.putBitmap("k", red);
        // Reading a pixel proves the stored picture comes back with its content, not just as a
        // non-null object.
        assertEquals(Color.RED, cache.getBitmap("k").getPixel(4, 4));
        ReferencedBitmap shown = new ReferencedBitmap(red);
        cache.putReferenced("k", shown);
        assertSame(shown, cache.getReferenced("k"));
        // a recycled picture misses, and a fresh one put under its key is kept
        red.recycle();
        assertNull(cache.getReferenced("k"));
        ReferencedBitmap fresh = new ReferencedBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        cache.putReferenced("k", fresh);
        assertSame(fresh, cache.getReferenced("k"));

        // A fresh WalkThroughApp instance is enough, because the memory entries it drops belong to
        // the shared loader.
        new WalkThroughApp().onLowMemory();
        assertNull("memory dropped on low memory", cache.getReferenced("k"));
        assertNotNull("disk kept", cache.getBitmap("k"));
        // clearCache also empties the disk level, so the same key then misses there as well.
        cache.clearCache(RuntimeEnvironment.getApplication());
        assertNull(cache.getBitmap("k"));
    }

    @Test
    public void picturesLoadOverHttpFromTheServer() throws Exception {
        TestServer.start();
        ActivityController<MainActivity> app = AppRun.start();
        MainActivity main = app.get();
        ImageView view = new ImageView(main);
        // The stub serves this host through the proxy set by TestServer. The request asks for
        // 72×72 with NORMAL scaling.
        new ImageFetcher(main).loadImage(new ImageRequest("http://travel.example/pic/app_1.png", 72, 72,
                ImageScaleType.NORMAL), view, -1, -1);
        // Loading happens off the main thread, so the test waits until the view holds a
        // BitmapDrawable with a bitmap.
        AppRun.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the width is checked: the decoded picture is scaled to the requested 72.
        assertEquals(72, bitmap.getWidth());
        app.pause().stop().destroy();
    }

    @Test
    public void analyticsAndLaunchTimingReachTheAnalyticsService() {
        // One full lifecycle produces every call checked below. The analytics calls are read back
        // from the log tag "StatService".
        AppRun.start().pause().stop().destroy();
        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            calls.append(item.msg).append('\n');
        }
        assertTrue(calls.toString(), calls.toString().contains("setAppKey YOUR_ANALYTICS_APP_KEY"));
        assertTrue(calls.toString(), calls.toString().contains("onResume com.baidu.travel.walkthrough.ui.MainActivity"));
        assertTrue(calls.toString(), calls.toString().contains("onEvent page_view 引导页PV"));
        // Only the event prefix is matched, so the measured launch time after "app " is not
        // checked.
        assertTrue(calls.toString(), calls.toString().contains("onEvent launch_cost app "));
    }
}

/*
 * Drives the face through a WatchHost under Robolectric and checks what each frame drew: the
 * texts, copies of their paints and the bitmap layers, in draw order. Settings, steps and
 * broadcasts reach the face through the main looper, so tests call idle() or frame() before
 * asserting. Each test builds its own host. The static background layer and the JVM's default time
 * zone outlive a test, hence the reset in the destroy test and the restore in the time zone test.
 */
package com.velnelio.android.elfique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.WatchFaceService;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SantaWatchFaceServiceTest {
    /**
     * A time such as "09 41": two digits, a space, two digits; seconds are two digits alone.
     */
    private static final String TIME = "\\d\\d \\d\\d";
    private static final String SECONDS = "\\d\\d";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Parses entry index of the colors array; entry 0 is what a frame uses when no colour was ever
     * sent.
     */
    private int themeColor(int index) {
        return Color.parseColor(app.getResources().getStringArray(R.array.colors)[index]);
    }

    /**
     * Today's date in the app's DateMMDD pattern, which the box's second text must equal.
     */
    private String today() {
        return new SimpleDateFormat(app.getString(R.string.DateMMDD)).format(new Date());
    }

    /**
     * The box draws exactly three texts in order: time, date and seconds; callers that need the
     * date check it themselves.
     */
    private static void assertBox(WatchHost host) {
        assertEquals(3, host.texts.size());
        assertTrue(host.texts.get(0).matches(TIME));
        assertTrue(host.texts.get(2).matches(SECONDS));
    }

    @Test
    public void startLoadsTheAssetFontForTheText() {
        WatchHost host = new WatchHost(454);
        host.frame();

        // The first copied paint belongs to the first text drawn, the time.
        Paint time = host.paints.get(0);
        assertNotNull(time.getTypeface());
        assertNotEquals(Typeface.DEFAULT, time.getTypeface());
        assertTrue(time.isAntiAlias());
    }

    @Test
    public void surfaceScalesTheLayersAndSetsTheTextSizes() {
        WatchHost host = new WatchHost(454);
        host.frame();

        for (Bitmap layer : host.layers) {
            assertEquals(454, layer.getHeight());
        }
        // At 454 pixels the time is 61 and the date 26; a second onSurfaceChanged of the same size
        // must leave them as they are, not scale them again.
        assertEquals(61f, host.paints.get(0).getTextSize(), 0f);
        assertEquals(26f, host.paints.get(1).getTextSize(), 0f);

        host.engine.onSurfaceChanged(host, PixelFormat.RGBA_8888, 454, 454);
        host.frame();
        assertEquals(61f, host.paints.get(0).getTextSize(), 0f);
        assertEquals(26f, host.paints.get(1).getTextSize(), 0f);
    }

    @Test
    public void textSizesFollowTheWidthBands() {
        // Each row is {width, time size, date size}: a 480 pixel face draws the time at 68 and the
        // date at 29.
        int[][] bands = {{480, 68, 29}, {360, 56, 23}, {320, 47, 20}, {280, 40, 17}, {240, 35, 15}};
        for (int[] band : bands) {
            WatchHost host = new WatchHost(band[0]);
            host.frame();
            assertEquals("time at " + band[0], band[1], host.paints.get(0).getTextSize(), 0f);
            assertEquals("date at " + band[0], band[2], host.paints.get(1).getTextSize(), 0f);
        }
    }

    @Test
    public void boxDrawsTimeDateAndSecondsInTheThemeColourEveryFrame() {
        WatchHost host = new WatchHost(454);
        host.frame();

        assertBox(host);
        assertEquals(today(), host.texts.get(1));
        for (Paint paint : host.paints) {
            assertEquals(themeColor(0), paint.getColor());
        }
        // Interactive frames draw two layers, ambient ones one.
        assertEquals(2, host.layers.size());
        // Outside ambient the face keeps asking for frames, so each frame interval draws one more.
        int frames = host.frames;
        host.frame();
        assertEquals(frames + 1, host.frames);
    }

    @Test
    public void ambientDrawsTheTimeInWhiteWithoutSecondsAndLeavingItResumesTheBox() {
        WatchHost host = new WatchHost(454);
        host.engine.onAmbientModeChanged(true);
        host.frame();

        assertEquals(1, host.texts.size());
        assertTrue(host.texts.get(0).matches(TIME));
        assertEquals(Color.WHITE, host.paints.get(0).getColor());
        assertEquals(1, host.layers.size());
        // In ambient nothing asks for a new frame, so the count stays put.
        int frames = host.frames;
        host.frame();
        assertEquals(frames, host.frames);

        host.engine.onAmbientModeChanged(false);
        host.frame();
        assertBox(host);
    }

    @Test
    public void tapShowsTheSceneWithTheSwingForHalfASecond() throws InterruptedException {
        WatchHost host = new WatchHost(454);
        host.tap();
        host.frame();

        // With nothing recorded today the scene shows 2564 steps. Distance and calories fit 0.7 m
        // and 0.033 kcal a step, truncated (1794.8 and 84.6), as 1000 steps give 700 m and 33 kcal
        // in the step test.
        assertEquals(List.of("0 %", "2564 Steps", "1794 m", "84 kcal"), host.texts.subList(0, 4));
        assertTrue(host.texts.get(4).matches(TIME));

        // Past the 500 ms swing the scene drops the time text, leaving the four figures.
        Thread.sleep(510);
        host.frame();
        assertEquals(4, host.texts.size());
    }

    @Test
    public void aSecondTapReturnsToTheBoxAndATapInAmbientDoesNothing() {
        WatchHost host = new WatchHost(454);
        host.engine.onAmbientModeChanged(true);
        // A tap in ambient is ignored, so leaving ambient shows the box, not the scene.
        host.tap();
        host.engine.onAmbientModeChanged(false);
        host.frame();
        assertBox(host);

        host.tap();
        host.frame();
        assertEquals("2564 Steps", host.texts.get(1));

        host.tap();
        host.frame();
        assertBox(host);
    }

    @Test
    public void settingsFromThePhoneChangeTheNextFrameAndAreSaved() {
        WatchHost host = new WatchHost(454);
        // frame() runs what the data layer posted as well as the draw, so both settings show in
        // this frame.
        WatchHost.sendThemeColor(2);
        WatchHost.send2412(false);
        host.frame();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(2, preferences.getInt("color", 0));
        assertFalse(preferences.getBoolean("2412", true));
        assertEquals(themeColor(2), host.paints.get(0).getColor());
        // A 12-hour clock draws four texts, the second being the lowercase am/pm marker.
        assertEquals(4, host.texts.size());
        assertEquals(new SimpleDateFormat("aa").format(new Date()).toLowerCase(), host.texts.get(1));
    }

    @Test
    public void settingsStoredBeforeConnectionApplyOnConnection() {
        // Sent before any host exists: the face picks up the stored item once its client connects.
        WatchHost.sendThemeColor(3);
        WatchHost host = new WatchHost(454);
        host.frame();

        assertEquals(themeColor(3), host.paints.get(0).getColor());
    }

    @Test
    public void anItemWithoutItsKeyChangesNothing() {
        WatchHost host = new WatchHost(454);
        // Items at the right paths whose map lacks the "color" or "2412" key.
        Wearable.DataApi.putDataItem(WatchHost.phone(), WatchHost.THEME_COLOR_PATH, new DataMap());
        Wearable.DataApi.putDataItem(WatchHost.phone(), WatchHost.CLOCK_2412_PATH, new DataMap());
        host.frame();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(preferences.contains("color"));
        assertFalse(preferences.contains("2412"));
        assertEquals(themeColor(0), host.paints.get(0).getColor());
        assertBox(host);
    }

    @Test
    public void stepsRecordedTodayReplaceTheTotalOnATimeTick() {
        WatchHost host = new WatchHost(454);
        Fitness.HistoryApi.recordSteps(WatchHost.phone(), 1000);
        // The tick asks for today's total; idle() delivers the result before the tap shows it.
        host.engine.onTimeTick();
        host.idle();
        host.tap();
        host.frame();

        assertEquals(List.of("0 %", "1000 Steps", "700 m", "33 kcal"), host.texts.subList(0, 4));
    }

    @Test
    public void aStepRequestWaitsForTheOneInFlight() {
        WatchHost host = new WatchHost(454);
        Fitness.HistoryApi.recordSteps(WatchHost.phone(), 100);
        host.engine.onTimeTick();
        // This second tick comes while the first request is unanswered and is dropped, not queued:
        // after idle() the scene still shows 100.
        Fitness.HistoryApi.recordSteps(WatchHost.phone(), 50);
        host.engine.onTimeTick();
        host.idle();
        host.tap();
        host.frame();
        assertEquals("100 Steps", host.texts.get(1));

        // A later tick asks again and gets both recordings, 100 + 50.
        host.engine.onTimeTick();
        host.idle();
        host.frame();
        assertEquals("150 Steps", host.texts.get(1));
    }

    @Test
    public void batteryLevelIsDrawnAndATimeZoneChangeRedrawsTheTimeInTheNewZone() {
        WatchHost host = new WatchHost(454);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        // Delivers the broadcast to the face's receiver, so the scene's first text then reads 42
        // %.
        host.idle();
        host.tap();
        host.frame();
        assertEquals("42 %", host.texts.get(0));

        host.engine.onAmbientModeChanged(true);
        host.frame();
        int frames = host.frames;
        TimeZone zone = TimeZone.getDefault();
        try {
            // 19800000 ms is 5 h 30 min ahead of the present offset, so the new zone's HH mm text
            // differs from the old one's.
            TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 19800000, "Away"));
            app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            host.idle();
            host.frame();
            // A time zone change draws one ambient frame, showing the time in the new default
            // zone.
            assertEquals(frames + 1, host.frames);
            assertEquals(new SimpleDateFormat("HH mm").format(new Date()), host.texts.get(0));
        } finally {
            // The default zone belongs to the whole JVM, so later tests must get it back.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void receiversAreRegisteredOnceAndUnregisteredWhenHidden() {
        WatchHost host = new WatchHost(454);
        // The constructor already made the engine visible; a second visible notice must not add
        // more receivers.
        host.engine.onVisibilityChanged(true);
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());

        host.engine.onVisibilityChanged(false);
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void hostNoticesAreTakenAndOnlyANewCardBoundRedraws() {
        WatchHost host = new WatchHost(454);
        Bundle properties = new Bundle();
        properties.putBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true);
        host.engine.onPropertiesChanged(properties);
        host.engine.onInterruptionFilterChanged(WatchFaceService.INTERRUPTION_FILTER_NONE);
        host.engine.onAmbientModeChanged(true);
        host.frame();
        // The count is taken after these notices and their frame, so only the peek card updates
        // below are measured.
        int frames = host.frames;

        host.engine.onPeekCardPositionUpdate(new Rect(0, 300, 454, 454));
        host.frame();
        assertEquals(frames + 1, host.frames);
        // The same bound again draws nothing.
        host.engine.onPeekCardPositionUpdate(new Rect(0, 300, 454, 454));
        host.frame();
        assertEquals(frames + 1, host.frames);
    }

    @Test
    public void destroyRecyclesTheLayersAndStopsTheEngine() throws Exception {
        // The layers are shared by every engine: clear what earlier tests left, as before any surface.
        Field shared = SantaWatchFaceService.class.getDeclaredField("mBackgroundBitmap");
        shared.setAccessible(true);
        shared.set(null, null);
        Robolectric.setupService(SantaWatchFaceService.class).onDestroy();

        WatchHost host = new WatchHost(454);
        host.frame();
        // A copy, since the next lockCanvas clears host.layers.
        List<Bitmap> layers = new ArrayList<>(host.layers);

        host.service.onDestroy();
        for (Bitmap layer : layers) {
            assertTrue(layer.isRecycled());
        }
        // Destroying also unregisters the receivers and stops the face taking settings: a colour
        // sent now is not saved.
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
        WatchHost.sendThemeColor(2);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("color"));
    }
}

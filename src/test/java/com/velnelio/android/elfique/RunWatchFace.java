/*
 * Renders one image of the watch face from the command line. It builds a WatchHost, then applies
 * each setting given as a system property through the channel a watch would feed it: data layer,
 * step history, battery broadcast, tap or ambient. Finally it lets pending work and five frame
 * intervals run and saves the host's bitmap as a PNG.
 */
package com.velnelio.android.elfique;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;

import com.google.android.gms.fitness.Fitness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the watch face as a watch does and writes its last frame to a PNG (see the README):
 * mvn -q test -Dtest=RunWatchFace -Dpng=face.png [-Dwidth=454] [-Dcolor=N] [-D2412=false]
 * [-Dsteps=N] [-Dbattery=N] [-Dtap=true] [-Dambient=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunWatchFace {
    @Test
    public void run() throws Exception {
        WatchHost host = new WatchHost(Integer.getInteger("width", 454));
        if (System.getProperty("color") != null) {
            WatchHost.sendThemeColor(Integer.getInteger("color"));
        }
        if (System.getProperty("2412") != null) {
            // Boolean.getBoolean is true only for the text "true", ignoring case, so any other
            // value sends the 12-hour setting.
            WatchHost.send2412(Boolean.getBoolean("2412"));
        }
        if (System.getProperty("steps") != null) {
            Fitness.HistoryApi.recordSteps(WatchHost.phone(), Integer.getInteger("steps"));
            // The face reads the step history on a time tick, so recorded steps show only after
            // this call.
            host.engine.onTimeTick();
        }
        if (System.getProperty("battery") != null) {
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, (int) Integer.getInteger("battery")));
        }
        if (Boolean.getBoolean("tap")) {
            host.tap();
            // The hammock swing lasts 500 ms of wall time.
            Thread.sleep(600);
        }
        if (Boolean.getBoolean("ambient")) {
            host.engine.onAmbientModeChanged(true);
        }
        // Delivers what was posted to the main looper, such as the step result, the data items and
        // the battery broadcast, before any frame is drawn.
        host.idle();
        for (int i = 0; i < 5; i++) {
            host.frame();
        }
        String png = System.getProperty("png", "face.png");
        try (OutputStream out = new FileOutputStream(png)) {
            host.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Watch face written to " + png);
    }
}

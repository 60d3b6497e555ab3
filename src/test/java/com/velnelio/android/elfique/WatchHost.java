/*
 * Plays the watch for the tests and RunWatchFace: it binds SantaWatchFaceService, takes one engine
 * and acts as its surface holder, so each frame the engine draws lands in a square bitmap. Its
 * canvas records every text with a copy of its paint and every bitmap layer. These lists are
 * cleared at each lockCanvas, so they describe only the last frame, while frames counts every
 * frame posted. The static helpers feed the face from outside, as the phone would, through clients
 * of the same application.
 */
package com.velnelio.android.elfique;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the watch's part for the tests and the example: binds the face, takes its engine, gives it
 * a surface backed by a bitmap and starts it as a watch does. It keeps what the last frame drew.
 */
class WatchHost implements SurfaceHolder {
    /**
     * Paths at which the face takes its two settings; the items carry the keys "color" and "2412".
     */
    static final String THEME_COLOR_PATH = "/watch_face_config_theme_color";
    static final String CLOCK_2412_PATH = "/watch_face_config_2412";

    /**
     * Field initializers run before the constructor, so the engine exists when it starts.
     */
    final SantaWatchFaceService service = Robolectric.setupService(SantaWatchFaceService.class);
    final CanvasWatchFaceService.Engine engine = service.onCreateEngine();
    final Bitmap bitmap;
    final List<String> texts = new ArrayList<>();
    final List<Paint> paints = new ArrayList<>();
    final List<Bitmap> layers = new ArrayList<>();
    int frames;

    /**
     * Started in the order a watch uses: holder, size, visible, then idle() runs what those steps
     * posted.
     */
    WatchHost(int width) {
        bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        engine.onCreate(this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, width);
        engine.onVisibilityChanged(true);
        idle();
    }

    /** A client of this machine's data layer and step history, as the phone and the step counter use. */
    static GoogleApiClient phone() {
        // Never connected; it only names the application, whose data layer and step history the
        // face's own client shares.
        return new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
    }

    static void sendThemeColor(int color) {
        DataMap dataMap = new DataMap();
        dataMap.putInt("color", color);
        Wearable.DataApi.putDataItem(phone(), THEME_COLOR_PATH, dataMap);
    }

    static void send2412(boolean clock24) {
        DataMap dataMap = new DataMap();
        dataMap.putBoolean("2412", clock24);
        Wearable.DataApi.putDataItem(phone(), CLOCK_2412_PATH, dataMap);
    }

    void tap() {
        engine.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, bitmap.getWidth() / 2, bitmap.getHeight() / 2, 0);
    }

    /** Runs what the main looper has due now. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets one frame interval pass, drawing the frame that was asked for. */
    void frame() {
        // 16 ms is the delay with which invalidate() posts a frame, so a frame asked for before
        // this call is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Override
    public Canvas lockCanvas() {
        texts.clear();
        paints.clear();
        layers.clear();
        return new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                // A copy, as the face may change the same Paint before the frame ends; texts and
                // paints stay index-aligned.
                paints.add(new Paint(paint));
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawBitmap(Bitmap layer, float left, float top, Paint paint) {
                layers.add(layer);
                super.drawBitmap(layer, left, top, paint);
            }
        };
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored; every frame covers the whole bitmap.
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // Counts frames drawn; tests compare it to tell whether a frame happened.
        frames++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}

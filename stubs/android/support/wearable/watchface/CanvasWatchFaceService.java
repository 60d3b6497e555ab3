/*
 * Stand-in for the watch's own framework (Wear's watch face support library): a watch face that
 * draws on a canvas. invalidate() asks for a frame as a display does: it is drawn on the main
 * looper one frame interval later, once however often it was asked for.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {
    private static final long FRAME_INTERVAL_MS = 16;

    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Runnable mDrawFrame = new Runnable() {
            @Override
            public void run() {
                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = holder.lockCanvas();
                try {
                    onDraw(canvas, holder.getSurfaceFrame());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        };

        public void invalidate() {
            if (!mHandler.hasCallbacks(mDrawFrame)) {
                mHandler.postDelayed(mDrawFrame, FRAME_INTERVAL_MS);
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}

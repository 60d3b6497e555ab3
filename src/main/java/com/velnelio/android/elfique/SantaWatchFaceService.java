package com.velnelio.android.elfique;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Watch face that draws a digital time and date over layered background bitmaps, and an animated
 * scene with battery and step figures after a tap. Settings arrive as Wearable data items and are
 * kept in the default shared preferences.
 */
public class SantaWatchFaceService extends CanvasWatchFaceService {
    private static final String TAG = "SantaWatchFaceService";


    public static final int[] COMPLICATION_IDS = {0, 1};

    private static final int LEFT_DIAL_COMPLICATION = 0;
    private static final int RIGHT_DIAL_COMPLICATION = 1;


    private int batteryPct;

    private Paint mComplicationPaint;
    private int mComplicationsY;

    private int steps;

    /**
     * Shared by every engine and filled in onSurfaceChanged. Frames sit at indices
     * 0..NbimagesAnimation-1 and the other layers at fixed offsets after them.
     */
    private static Bitmap mBackgroundBitmap[];

    /**
     * Keeps the current battery level up to date.
     */
    final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // Stores the raw EXTRA_LEVEL value, which is drawn followed by " %". It is 0 when the
            // intent carries no such extra.
            SantaWatchFaceService.this.batteryPct = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
    };


    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No surface was reported yet, so there is nothing to recycle.
        if (mBackgroundBitmap == null) {
            return;
        }
        // Recycles every bitmap that onSurfaceChanged put into the shared array. They must not be
        // drawn after this.
        for (int i = 0; i < mBackgroundBitmap.length; i++)
            mBackgroundBitmap[i].recycle();
    }

    private class Engine extends CanvasWatchFaceService.Engine implements DataApi.DataListener,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


        private final Resources mResources = getResources();

        private Paint mFilterPaint = new Paint();


        /**
         * Whether the display supports fewer bits for each color in ambient mode.
         */
        private boolean mLowBitAmbient;

        private boolean mBurnInProtection;

        /**
         * Whether the timezone receiver has been registered
         */
        private boolean mRegisteredTimeZoneReceiver = false;

        private int cpt = 0;
        private int cptAnimationHOverboard = 0;
        /**
         * Used to indicate whether we are in ambient mode.
         */
        private boolean mAmbient;

        private boolean mMute;

        private SimpleDateFormat sdfAA = new SimpleDateFormat("aa");
        private SimpleDateFormat sdfseconde = new SimpleDateFormat("ss");
        private SimpleDateFormat sdf12Normal = new SimpleDateFormat("hh mm");
        private SimpleDateFormat sdf24Normal = new SimpleDateFormat("HH mm");
        private SimpleDateFormat sdf24HourHH = new SimpleDateFormat("HH");
        private SimpleDateFormat sdf24MinuteMM = new SimpleDateFormat("mm");
        private SimpleDateFormat sdf12HourHH = new SimpleDateFormat("hh");
        private SimpleDateFormat sdf12MinuteMM = new SimpleDateFormat("mm");
        private SimpleDateFormat sdfDate = new SimpleDateFormat(getResources().getString(R.string.DateMMDD));
        private SimpleDateFormat sdfDate1 = new SimpleDateFormat("EEEE");
        private SimpleDateFormat sdfDate2 = new SimpleDateFormat("dd MMM");


        private boolean m2412 = true;


        private Calendar mCalendar;
        private SimpleDateFormat dateFormatH;


        /**
         * -1 means unset. drawAnimationLayer sets it to the current time on the first interactive
         * frame.
         */
        private long mTimeMotionStart = -1;

        private final Rect mCardBounds = new Rect();

        private int mWidth = -1;
        private int mHeight = -1;


        private Paint mPainTextMarauder = new Paint();

        private Typeface bttfTypeFace;
        private Paint mPainTextNormal = new Paint();
        private double SIZE_HOUR_ELFIQUE = 8f;
        private double SIZE_HOUR_NORMAL = 3.5f;

        public boolean openOrClose = false;
        public boolean animation = false;
        public boolean animation2 = false;
        public Random Number = new Random();
        /**
         * With 6 frames, the layers used are 6+1 support, 6+2 back, 6+3 grey, 6+5 hour hand, 6+7
         * minute hand and 6+10 veil. The background array must therefore hold at least 17 bitmaps.
         */
        public int NbimagesAnimation = 6;


        public int randomRotation;


        public boolean bIswear = true;

        private boolean initialisationDone = false;
        // Updated
        private float mSecondDeg;
        private int mMinutes;
        private float mMinDeg;
        private float mHrDeg;
        public Bitmap mHrHand;
        public Bitmap mMinHand;
        private float mCenterX;
        private float mCenterY;
        private float mScale;
        private int[] mFigureInt;
        private static final int COMPLICATION_TAP_BUFFER = 40;
        private static final float COMPLICATION_TEXT_SIZE = 38f;
        private static final int HYPERSPEED_DURATION_MS = 800;
        /**
         * During the spin the minute hand gains two degrees for every degree the hour hand gains.
         */
        private static final int HYPERSPEED_HOUR_TO_MINUTE_SPEED_RATIO = 2;
        private LruCache<String, Bitmap> mMemoryCache;

        /**
         * -1 keeps the spin window, which ends at start + 800 ms, always in the past.
         */
        private long mHyperSpeedStartTime = -1;

        /**
         * Shown until the first successful daily-total result replaces it.
         */
        private int mStepsTotal = 2564;
        private boolean mStepsRequested;
        private SharedPreferences settings;
        private SharedPreferences.Editor edit;

        /**
         * Keeps the calendar on the device zone. It is registered only while the face is visible.
         */
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mCalendar.setTimeZone(TimeZone.getDefault());
                // The drawn text comes from these formats, which keep the zone they were made in.
                for (SimpleDateFormat format : new SimpleDateFormat[]{sdfAA, sdfseconde, sdf12Normal, sdf24Normal, sdfDate})
                    format.setTimeZone(TimeZone.getDefault());
                invalidate();
            }
        };

        private GoogleApiClient mGoogleApiClient;
        private GoogleApiClient mGoogleApiFitClient;
        //----
        private static final String PARAM_DATA_THEME_COLOR = "/watch_face_config_theme_color";
        private static final String PARAM_DATA_THEME_2412 = "/watch_face_config_2412";
        private static final String TAG_COLOR = "color";
        private static final String TAG_2412 = "2412";


        // your listener that will be invoked when data changes
        private final DataApi.DataListener onDataChangedListener = new DataApi.DataListener() {
            @Override
            public void onDataChanged(DataEventBuffer dataEvents) {
                for (DataEvent event : dataEvents) {
                    if (event.getType() == DataEvent.TYPE_CHANGED) {
                        DataItem item = event.getDataItem();

                        updateParamsForDataItem(item);
                    }
                }


                // The buffer is released after the loop, so no DataItem from it may be kept past
                // this point.
                dataEvents.release();

                // if the client is ready (visible but not ambient) then invalidate our canvas
                // so it gets redrawn and the changes are visible.
                if (isVisible() && !isInAmbientMode()) {
                    invalidate();
                }
            }
        };

        // applies the stored data items once the GoogleApiClient is connected
        private final ResultCallback<DataItemBuffer> onConnectedResultCallback = new ResultCallback<DataItemBuffer>() {
            @Override
            public void onResult(DataItemBuffer dataItems) {
                for (DataItem item : dataItems) {
                    updateParamsForDataItem(item);
                }

                // Same rule: the items are only valid until this release.
                dataItems.release();

                // if the client is ready (visible but not ambient) then invalidate our canvas
                // so it gets redrawn and the changes are visible.
                if (isVisible() && !isInAmbientMode()) {
                    invalidate();
                }
            }
        };

        /**
         * Requests today's step total. mStepsRequested allows only one readDailyTotal in flight,
         * and only the result callback clears it. The method is called on each client connection
         * and on every time tick.
         */
        private void findFitnessDataSources() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "getTotalSteps()");
            }
            if (mGoogleApiFitClient != null && mGoogleApiFitClient.isConnected() && !mStepsRequested) {
                mStepsRequested = true;

                PendingResult<DailyTotalResult> stepsResult = Fitness.HistoryApi.readDailyTotal(mGoogleApiFitClient, DataType.TYPE_STEP_COUNT_DELTA);
                stepsResult.setResultCallback(new ResultCallback<DailyTotalResult>() {
                    @Override
                    public void onResult(@NonNull DailyTotalResult dailyTotalResult) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "mGoogleApiAndFitCallbacks.onResult(): " + dailyTotalResult);
                        }
                        mStepsRequested = false;
                        if (dailyTotalResult.getStatus().isSuccess()) {
                            List<DataPoint> points = dailyTotalResult.getTotal().getDataPoints();
                            // An empty result keeps the previous total. Only the first data point
                            // is read.
                            if (!points.isEmpty()) {
                                mStepsTotal = points.get(0).getValue(Field.FIELD_STEPS).asInt();
                                Log.d(TAG, "steps updated: " + mStepsTotal);
                            }
                        } else {
                            Log.e(TAG, "onResult() failed! " + dailyTotalResult.getStatus().getStatusMessage());
                        }
                    }
                });
            }
        }

        private void init() {
            mCalendar = Calendar.getInstance();

            // Heap limit in megabytes, for example 201326592 bytes gives 192. It is only logged.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
            Log.e("MAX memorie", "" + maxMemory);
            Log.e("width", "" + mWidth);

            bttfTypeFace = Typeface.createFromAsset(getApplicationContext()
                    .getAssets(), "bttf.ttf");

            mPainTextMarauder.setColor(Color.BLACK);
            mPainTextMarauder.setTypeface(bttfTypeFace);
            mPainTextMarauder.setTextAlign(Paint.Align.CENTER);
            mPainTextMarauder.setAntiAlias(true);
            mPainTextMarauder.setFilterBitmap(true);
            // A zero-offset black shadow with radius 10 draws a halo around the text instead of a
            // drop shadow.
            mPainTextMarauder.setShadowLayer(10.0f, 0.0f, 0.0f, Color.BLACK);
            mPainTextNormal.setShadowLayer(10.0f, 0.0f, 0.0f, Color.BLACK);

            mPainTextNormal.setColor(Color.BLACK);

            mPainTextNormal.setTypeface(Typeface.create(bttfTypeFace, Typeface.BOLD));
            mPainTextNormal.setAntiAlias(true);
            mPainTextNormal.setFilterBitmap(true);

            mFilterPaint.setAntiAlias(true);
            mFilterPaint.setFilterBitmap(true);


            // Starting format before any stored setting arrives. updateParamsForDataItem switches
            // it when the "2412" item changes.
            if (m2412) {
                dateFormatH = sdf24Normal;
            } else {
                dateFormatH = sdf12Normal;
            }
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onCreate");
            }
            super.onCreate(holder);

            setWatchFaceStyle(new WatchFaceStyle.Builder(SantaWatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setStatusBarGravity(Gravity.NO_GRAVITY)
                    .setShowSystemUiTime(false)
                    .setAcceptsTapEvents(true)
                    .build());

            // Both clients register this engine as a callback, so onConnected below runs for
            // either connection. It always adds listeners on mGoogleApiClient.
            mGoogleApiClient = new GoogleApiClient.Builder(SantaWatchFaceService.this)
                    .addApi(Wearable.API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                    .addConnectionCallbacks
                            (new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    Log.i(TAG, "Connected!!!");
                                    findFitnessDataSources();
                                }

                                @Override
                                public void onConnectionSuspended(int cause) {
                                    if (cause == CAUSE_NETWORK_LOST) {
                                        Log.i(TAG, "Connection lost.  Cause: Network Lost.");
                                    } else if (cause == CAUSE_SERVICE_DISCONNECTED) {
                                        Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
                                    }
                                }
                            }
                            )
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();


            // Cleared before connecting so the first onConnected can issue a steps request.
            mStepsRequested = false;

            mGoogleApiFitClient = new GoogleApiClient.Builder(SantaWatchFaceService.this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Fitness.HISTORY_API)
                    .addConnectionCallbacks
                            (new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    Log.i(TAG, "Connected Fit !!!");
                                    findFitnessDataSources();
                                }

                                @Override
                                public void onConnectionSuspended(int cause) {
                                    if (cause == CAUSE_NETWORK_LOST) {
                                        Log.i(TAG, "Connection Fit lost.  Cause: Network Lost.");
                                    } else if (cause == CAUSE_SERVICE_DISCONNECTED) {
                                        Log.i(TAG, "Connection Fit lost.  Reason: Service Disconnected");
                                    }
                                }
                            }
                            )

                    .useDefaultAccount()
                    .build();

            mGoogleApiClient.connect();
            mGoogleApiFitClient.connect();
            // The engine itself is also a data listener. Its onDataChanged forwards only "/count"
            // items.
            Wearable.DataApi.addListener(mGoogleApiClient, this);

            // One editor is kept for the engine's lifetime. updateParamsForDataItem writes through
            // it.
            settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            edit = settings.edit();


            // Yields 0 to 3 inclusive.
            randomRotation = new Random().nextInt(4);
            init();
        }

        @Override
        public void onDestroy() {
            unregisterReceiver();
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
            Wearable.DataApi.removeListener(mGoogleApiClient, onDataChangedListener);
            mGoogleApiClient.disconnect();
            mGoogleApiFitClient.disconnect();
            super.onDestroy();
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTapCommand");
            }
            super.onTapCommand(tapType, x, y, eventTime);

            // A completed tap toggles the animation
            if (!mAmbient && tapType == TAP_TYPE_TAP) {
                if (animation) {
                    animation = false;
                    animation2 = false;

                    mHyperSpeedStartTime = System.currentTimeMillis();
                    cpt = 0;
                    cptAnimationHOverboard = 0;
                    mTimeMotionStart = System.currentTimeMillis();
                } else {
                    animation2 = true;
                    animation = true;

                    cpt = 0;
                    cptAnimationHOverboard = 0;
                    mHyperSpeedStartTime = System.currentTimeMillis();
                    mTimeMotionStart = System.currentTimeMillis();
                }
            }

        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            Log.e(TAG, "onAmbientModeChanged, " + (inAmbientMode ? "ambient" : "ACTIVE"));
            super.onAmbientModeChanged(inAmbientMode);

            // Leaving ambient restarts the spin and the frame sequence. Entering ambient sets -1,
            // which disables the spin window.
            if (!inAmbientMode) {
                mHyperSpeedStartTime = System.currentTimeMillis();
                cpt = 0;
                mTimeMotionStart = System.currentTimeMillis();
            } else {
                mHyperSpeedStartTime = -1;
            }

            // Redraws only on an actual change of mode.
            if (mAmbient != inAmbientMode) {
                mAmbient = inAmbientMode;
                invalidate();
            }
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);

            if (mMute != inMuteMode) {
                mMute = inMuteMode;
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mWidth = width;
            mHeight = height;
            Log.e("SurfaceChanged", "1111111111111111");
            mCenterX = mWidth / 2f;
            mCenterY = mHeight / 2f;

            // The sizes start again from their base values, so a repeated change does not compound.
            SIZE_HOUR_ELFIQUE = 8f;
            SIZE_HOUR_NORMAL = 3.5f;

            // Every layer is rescaled from its drawable each time the surface changes. The hour
            // and minute hand bitmaps are taken from the same array.
            mBackgroundBitmap = scaleBitmaps(R.array.backgroundIds, mWidth);
            mMinHand = mBackgroundBitmap[NbimagesAnimation + 7];
            mHrHand = mBackgroundBitmap[NbimagesAnimation + 5];

            // The first matching width threshold wins, widest first. For a 454 px face the 400
            // branch gives 8 × 7.7 = 61.6 for the main text and 3.5 × 7.7 = 26.95 for the small
            // text. The 360 branch uses 7 for the main text but 6.7 for the small text.
            if (mWidth >= 460)
            {
                SIZE_HOUR_ELFIQUE = SIZE_HOUR_ELFIQUE * 8.5f;

                SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL * 8.5f;

            }else if (mWidth >= 400)
            {
                SIZE_HOUR_ELFIQUE = SIZE_HOUR_ELFIQUE * 7.7f;

                SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL * 7.7f;

            } else if (mWidth >= 360) {

                SIZE_HOUR_ELFIQUE = SIZE_HOUR_ELFIQUE * 7f;
                SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL * 6.7f;

            } else if (mWidth >= 320)
            {
                SIZE_HOUR_ELFIQUE = SIZE_HOUR_ELFIQUE * 5.9f;
                SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL * 5.9f;

            } else if (mWidth >= 280)
            {
                SIZE_HOUR_ELFIQUE = SIZE_HOUR_ELFIQUE * 5f;
                SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL * 5f;
            } else
            {
                SIZE_HOUR_ELFIQUE = SIZE_HOUR_ELFIQUE * 4.4f;
                SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL * 4.4f;
            }
            // The cast truncates, so 61.6 becomes a text size of 61.
            mPainTextMarauder.setTextSize((int) SIZE_HOUR_ELFIQUE);
            mPainTextNormal.setTextSize((int) SIZE_HOUR_NORMAL);
        }

        private Bitmap[] loadBitmaps(int res) {
            int backgroundBitmapsIds[] = getIntArray(res);
            Bitmap backgroundBitmap[] = new Bitmap[backgroundBitmapsIds.length];
            for (int i = 0; i < backgroundBitmapsIds.length; i++) {
                Drawable backgroundDrawable = mResources.getDrawable(backgroundBitmapsIds[i]);
                // Every entry must be a BitmapDrawable, otherwise the cast throws
                // ClassCastException.
                backgroundBitmap[i] = ((BitmapDrawable) backgroundDrawable).getBitmap();
            }
            return backgroundBitmap;
        }

        private Bitmap[] scaleBitmaps(int res, float nbwidth) {
            int backgroundBitmapsIds[] = getIntArray(res);
            Bitmap backgroundBitmap[] = new Bitmap[backgroundBitmapsIds.length];
            for (int i = 0; i < backgroundBitmap.length; i++) {
                Drawable backgroundDrawable = mResources.getDrawable(backgroundBitmapsIds[i]);
                backgroundBitmap[i] = ((BitmapDrawable) backgroundDrawable).getBitmap();
                // The scale comes from the height, so each layer ends up exactly as tall as the
                // surface is wide, with its width kept in proportion. For example, a 320 × 320
                // drawable on a 454 px face becomes 454 × 454.
                float scale = nbwidth / backgroundBitmap[i].getHeight();
                backgroundBitmap[i] = Bitmap.createScaledBitmap(backgroundBitmap[i], (int) (backgroundBitmap[i].getWidth() * scale), (int) (backgroundBitmap[i].getHeight() * scale), true);
            }
            return backgroundBitmap;
        }

        /**
         * Returns the same instance when the size is unchanged, for example at scale 1.0. A caller
         * must not recycle the source as if it were a copy.
         */
        private Bitmap scaleBitmap(Bitmap nBaseBmp, float nScale) {
            int lWidth = (int) (nBaseBmp.getWidth() * nScale);
            int lHeight = (int) (nBaseBmp.getHeight() * nScale);
            Bitmap lBitmap = nBaseBmp;

            if (lBitmap.getWidth() != lWidth || lBitmap.getHeight() != lHeight) {
                lBitmap = Bitmap.createScaledBitmap(nBaseBmp, lWidth, lHeight, true /* filter */);
            }
            return lBitmap;
        }


        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            // The theme colour is re-read from preferences on every frame, so a stored change
            // shows on the next draw. The index must lie within R.array.colors, and the string
            // must be one Color.parseColor accepts, or the call throws.
            mPainTextMarauder.setColor(Color.parseColor(getColor(settings.getInt(TAG_COLOR, 0))));//TITRE
            mPainTextNormal.setColor(Color.parseColor(getColor(settings.getInt(TAG_COLOR, 0))));//TITRE


            if (mAmbient) {
                bIswear = true;
                canvas.save();
                canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 3], 0, 0, mFilterPaint);//GRISER
                // Set after the theme colour, so ambient text is always white.
                mPainTextMarauder.setColor(Color.WHITE);
                mPainTextNormal.setColor(Color.WHITE);

                if (m2412) {
                    // Positions are fractions of the centre. On a 454 px face the centre is 227,
                    // giving x = 272.4 and y = 313.26.
                    canvas.drawText(sdf24Normal.format(mCalendar.getTime()).toLowerCase(), mCenterX * 1.2f, mCenterY * 1.38f, mPainTextMarauder);//HEURE MIL
                } else {
                    canvas.drawText(sdf12Normal.format(mCalendar.getTime()).toLowerCase(), mCenterX * 1.1f, mCenterY * 1.38f, mPainTextMarauder);//HEURE
                    // The time text is centre-aligned, so half its width reaches its right edge.
                    // The AM/PM marker starts there, pushed out by a further 4.5 %.
                    canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(), (mCenterX * 1.1f + mPainTextMarauder.measureText(sdf12Normal.format(mCalendar.getTime()).toLowerCase()) / 2f) * 1.045f, mCenterY * 1.38f, mPainTextNormal);//AA
                }
                canvas.restore();
            } else {
                mMinutes = mCalendar.getTime().getMinutes();
                // Minutes and seconds move 6 degrees each. The hour hand moves 30 degrees per hour
                // plus a fraction for the minutes: 10:30 gives (10 + 0.5) × 30 = 315. Afternoon
                // hours exceed 360, which is the same rotation.
                mMinDeg = mMinutes * 6;
                mSecondDeg = mCalendar.getTime().getSeconds() * 6;

                mHrDeg = (mCalendar.getTime().getHours() + (float) mMinutes / 60) * 30;

                // Spin the hands quickly for a short time after a tap or when leaving ambient mode
                if(System.currentTimeMillis() <= mHyperSpeedStartTime + HYPERSPEED_DURATION_MS) {
                    long hyperSpeedTimeMs = System.currentTimeMillis() - mHyperSpeedStartTime;
                    // The spin adds up to one full turn over 800 ms. At 400 ms the hour hand gains
                    // 180 degrees and the minute hand 360, both taken modulo 360.
                    long hyperSpeedDegrees = (long)(((float)hyperSpeedTimeMs / HYPERSPEED_DURATION_MS) * 360);
                    mMinDeg = (mMinDeg + hyperSpeedDegrees * HYPERSPEED_HOUR_TO_MINUTE_SPEED_RATIO) % 360;
                    mHrDeg = (mHrDeg + hyperSpeedDegrees) % 360;
                }

                drawAnimationLayer(canvas, mCenterX, mCenterY);
            }


            // Keep redrawing while visible and interactive.
            if (isVisible() && !isInAmbientMode()) {
                invalidate();
            }
        }

        private void drawAnimationLayer(Canvas canvas, float x, float y) {

            if (mAmbient) {
                mTimeMotionStart = -1;
            } else {
                if (mTimeMotionStart < 0) {
                    mTimeMotionStart = System.currentTimeMillis();
                }

                if (animation == false) {//DANS LA BOITE
                    canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 3], 0, 0, mFilterPaint);//GRISER
                    // This save is the one popped by the final restore in the branch. That restore
                    // removes the −21.5 degree tilt, so the seconds are drawn level.
                    canvas.save();
                    canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 1], 0, 0, mFilterPaint);//Support 2 s
                    canvas.save();
                    canvas.rotate(mSecondDeg, x, y);
                    canvas.restore();
                    canvas.rotate(-21.5f, x, y);
                    if (m2412) {
                        canvas.drawText(sdf24Normal.format(mCalendar.getTime()).toLowerCase(), x * 0.98f, y * 1.38f, mPainTextMarauder);//HEURE MIL
                    } else {
                        canvas.drawText(sdf12Normal.format(mCalendar.getTime()).toLowerCase(), x * 0.98f, y * 1.38f, mPainTextMarauder);//HEURE
                        canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(), (x * 1f + mPainTextMarauder.measureText(sdf12Normal.format(mCalendar.getTime()).toLowerCase()) / 2f) * 1.025f, y * 1.38f, mPainTextNormal);//AA
                    }
                    canvas.drawText(sdfDate.format(mCalendar.getTime()), x - mPainTextNormal.measureText(sdfDate.format(mCalendar.getTime())) / 2f, y * 0.83f, mPainTextNormal);//DATE
                    canvas.restore();
                    canvas.drawText(sdfseconde.format(mCalendar.getTime()), (x / 1.31f) - mPainTextMarauder.measureText(sdfseconde.format(mCalendar.getTime()).toLowerCase()) / 2f, y * 0.53f, mPainTextNormal);//SECONDE
                } else {
                    // Keeps the frame counter bounded. The frame shown is always cpt modulo the
                    // frame count.
                    if (cpt > 2000) {
                        cpt = 0;
                    }

                    if (m2412)

                    {
                        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 2], 0, 0, mFilterPaint);//ELFIQUE BACK
                        canvas.drawBitmap(mBackgroundBitmap[cpt % NbimagesAnimation], 0, 0, mFilterPaint);//ELFE ANIME
                        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 10], 0, 0, mFilterPaint);// LE VOILE
                    } else

                    {
                        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 2], 0, 0, mFilterPaint);//ELFIQUE BACK
                        canvas.drawBitmap(mBackgroundBitmap[cpt % NbimagesAnimation], 0, 0, mFilterPaint);//ELFE ANIME
                        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 10], 0, 0, mFilterPaint);//LE VOILE
                    }

                    // Advance to the next animation frame every 60 ms
                    if (System.currentTimeMillis() > mTimeMotionStart + (cpt * 60)) {
                        cpt++;
                        if (m2412) {
                            canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 2], 0, 0, mFilterPaint);//ELFIQUE BACK
                            canvas.drawBitmap(mBackgroundBitmap[cpt % NbimagesAnimation], 0, 0, mFilterPaint);
                            canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 10], 0, 0, mFilterPaint);//LE VOILE
                        } else {
                            canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 2], 0, 0, mFilterPaint);//ELFIQUE BACK
                            canvas.drawBitmap(mBackgroundBitmap[cpt % NbimagesAnimation], 0, 0, mFilterPaint);
                            canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 10], 0, 0, mFilterPaint);//LE VOILE
                        }
                    }

                    // Each figure is centred by subtracting half its measured width from the
                    // centre x.
                    canvas.drawText(batteryPct + " %", x - mPainTextNormal.measureText(batteryPct + " %") / 2f, y / 1.5f, mPainTextNormal);
                    canvas.drawText(mStepsTotal + " " + getResources().getString(R.string.Steps), x - mPainTextNormal.measureText(mStepsTotal + " " + getResources().getString(R.string.Steps)) / 2f, y * 1.6f, mPainTextNormal);//STEP

                    // Distance is steps × 0.7 × the MilesMeters factor, truncated. 2564 steps with
                    // a factor of 1 gives 1794. The resource string must parse as a float, or
                    // Float.valueOf throws NumberFormatException.
                    canvas.drawText((int) (mStepsTotal * 0.7f * Float.valueOf(getString(R.string.MilesMeters))) + " " + getResources().getString(R.string.Meters), x - mPainTextNormal.measureText((int) (mStepsTotal * 0.7f * Float.valueOf(getString(R.string.MilesMeters))) + " " + getResources().getString(R.string.Meters)) / 2f, y * 1.4f, mPainTextNormal);
                    // 2564 steps × 0.033 = 84.612, shown as 84.
                    canvas.drawText((int) (mStepsTotal * 0.033) + " " + getResources().getString(R.string.Kcal), x - mPainTextNormal.measureText((int) (mStepsTotal * 0.033) + " " + getResources().getString(R.string.Kcal)) / 2f, y * 1.2f, mPainTextNormal);

                    // The hammock swing lasts 500 ms from the motion start.
                    if (System.currentTimeMillis() > mTimeMotionStart + 500) {
                        animation2 = false;
                        cptAnimationHOverboard = 0;
                    }
                    if (animation2) {
                        // The angle grows by 5 degrees whenever the elapsed time passes angle × 5
                        // ms, reaching about 100 degrees by 500 ms. The turn is about the canvas
                        // origin, not the centre.
                        if (System.currentTimeMillis() > mTimeMotionStart + (cptAnimationHOverboard * 5)) {
                            cptAnimationHOverboard = cptAnimationHOverboard + 5;
                        }

                        // This rotation comes before the save, so the matching restore keeps it
                        // and the seconds text also turns.
                        canvas.rotate(-cptAnimationHOverboard, 0, 0);
                        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation + 1], 0, 0, mFilterPaint);//HAMMOCk 2
                        canvas.save();
                        canvas.rotate(-21.5f, x, y);
                        if (m2412) {
                            canvas.drawText(sdf24Normal.format(mCalendar.getTime()).toLowerCase(), x * 0.98f, y * 1.38f, mPainTextMarauder);//HEURE MIL
                        } else {
                            canvas.drawText(sdf12Normal.format(mCalendar.getTime()).toLowerCase(), x * 0.98f, y * 1.38f, mPainTextMarauder);//HEURE
                            canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(), (x * 1f + mPainTextMarauder.measureText(sdf12Normal.format(mCalendar.getTime()).toLowerCase()) / 2f) * 1.025f, y * 1.38f, mPainTextNormal);//AA
                        }
                        canvas.drawText(sdfDate.format(mCalendar.getTime()), x - mPainTextNormal.measureText(sdfDate.format(mCalendar.getTime())) / 2f, y * 0.83f, mPainTextNormal);//DATE
                        canvas.restore();
                        canvas.drawText(sdfseconde.format(mCalendar.getTime()), (x / 1.9f) - mPainTextMarauder.measureText(sdfseconde.format(mCalendar.getTime()).toLowerCase()) / 2f, y * 0.52f, mPainTextNormal);
                    }
                }
            }
        }

        private void updateParamsForDataItem(DataItem dataItem) {
            DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
            String path = dataItem.getUri().getPath();

            // Switching on a String throws NullPointerException if the path is null. Paths
            // matching neither case still redraw and save.
            switch (path) {
                case PARAM_DATA_THEME_COLOR:
                    if (dataMap.containsKey(TAG_COLOR)) {
                        int tc = dataMap.getInt(TAG_COLOR);
                        // Stored under the same "color" key that onDraw reads. The black set here
                        // is replaced on the next frame.
                        edit.putInt(TAG_COLOR, tc);

                        mPainTextMarauder.setColor(Color.BLACK);
                        mPainTextNormal.setColor(Color.BLACK);
                    }
                    break;

                case PARAM_DATA_THEME_2412:
                    if (dataMap.containsKey(TAG_2412)) {
                        boolean tc = dataMap.getBoolean(TAG_2412);
                        edit.putBoolean(TAG_2412, tc);
                        m2412 = tc;
                        if (m2412) {
                            dateFormatH = sdf24Normal;
                        } else {
                            dateFormatH = sdf12Normal;
                        }
                    }
                    break;
            }

            invalidate();
            edit.apply();
            edit.commit();
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            for (DataEvent event : dataEvents) {
                if (event.getType() == DataEvent.TYPE_CHANGED) {
                    DataItem item = event.getDataItem();

                    // Only "/count" items are passed on. updateParamsForDataItem acts only on the
                    // two config paths.
                    if (item.getUri().getPath().compareTo("/count") == 0) {
                        updateParamsForDataItem(item);
                    }
                } else if (event.getType() == DataEvent.TYPE_DELETED) {

                }
            }
        }

        /**
         * The index must be within R.array.colors. The string is handed to Color.parseColor.
         */
        public String getColor(int index) {

            String[] allColors = getResources().getStringArray(R.array.colors);
            return allColors[index];

        }

        public String getDarkColor(int index) {

            String[] allColors = getResources().getStringArray(R.array.colors_dark);
            return allColors[index];

        }

        /**
         * Collects the resource id behind each array entry. An entry that is not a reference
         * yields 0, which getDrawable then rejects.
         */
        private int[] getIntArray(int resId) {
            TypedArray array = mResources.obtainTypedArray(resId);
            int rc[] = new int[array.length()];
            TypedValue value = new TypedValue();
            for (int i = 0; i < array.length(); i++) {
                array.getValue(i, value);
                rc[i] = value.resourceId;
            }
            return rc;
        }


        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);

            mLowBitAmbient = properties.getBoolean(
                    PROPERTY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(
                    PROPERTY_BURN_IN_PROTECTION, false);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onPropertiesChanged: low-bit ambient = " + mLowBitAmbient + ", burn-in protection = " + mBurnInProtection);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (visible) {
                registerReceiver();

                // Update time zone in case it changed while we weren't visible.
                mCalendar.setTimeZone(TimeZone.getDefault());
                for (SimpleDateFormat format : new SimpleDateFormat[]{sdfAA, sdfseconde, sdf12Normal, sdf24Normal, sdfDate})
                    format.setTimeZone(TimeZone.getDefault());
                invalidate();
            } else {
                unregisterReceiver();
            }
        }

        private void registerReceiver() {
            // One flag guards both receivers. Unregistering a receiver that was never registered
            // throws IllegalArgumentException.
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            SantaWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);
            // ACTION_BATTERY_CHANGED is sticky, so the current level is delivered as soon as the
            // receiver is registered.
            IntentFilter filterBat = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            SantaWatchFaceService.this.registerReceiver(mBatInfoReceiver, filterBat);
        }

        private void unregisterReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            SantaWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);

            SantaWatchFaceService.this.unregisterReceiver(mBatInfoReceiver);
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTimeTick: ambient = " + mAmbient);
            }
            // Refreshes the step total on every tick. The in-flight flag drops ticks that arrive
            // while a request is pending.
            findFitnessDataSources();
            invalidate();
        }

        @Override // WatchFaceService
        public void onPeekCardPositionUpdate(Rect bounds) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onPeekCardPositionUpdate: " + bounds);
            }
            super.onPeekCardPositionUpdate(bounds);
            // Redraws only when the card bounds actually change.
            if (!bounds.equals(mCardBounds)) {
                mCardBounds.set(bounds);
                invalidate();
            }
        }

        @Override
        public void onConnected(@Nullable Bundle bundle) {
            // Adds the listener and then applies every stored item, so settings saved while
            // disconnected take effect.
            Wearable.DataApi.addListener(mGoogleApiClient, onDataChangedListener);
            Wearable.DataApi.getDataItems(mGoogleApiClient).setResultCallback(onConnectedResultCallback);

        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        }


    }


}

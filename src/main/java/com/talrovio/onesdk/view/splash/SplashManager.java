/*
 * Shows a full-screen splash overlay on an activity in up to two stages and then calls a finish
 * listener. The constructor reads the local splash entries and ends at once if there are none;
 * otherwise initSplashView adds the view with a bundled image and preloads a video if the second
 * stage is a video. dismiss then schedules setSplashSecond, or a close, after the first entry's
 * time. setSplashSecond shows an image or starts the video, and closeSplash removes the overlay
 * either at once or after a fade. The cached splash is used for the second stage in place of local
 * entry 1, and a null mSplashView marks the splash as over.
 */
package com.talrovio.onesdk.view.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.ViewGroup;

import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.response.bean.OSSplash;

import java.io.InputStream;
import java.util.List;

public class SplashManager {

    private Activity mActivity;
    /**
     * Non-null only while the overlay is live; destroy() and splashFinishCallBack() clear it. It
     * is volatile because delayed runnables, animation callbacks and the synchronized closeSplash
     * all read it.
     */
    private volatile SplashView mSplashView;
    /**
     * When true each stage ends on its own timer or at video end; when false the second stage
     * stays until closeSplash is called from outside, and a video then closes only on a playback
     * error.
     */
    private boolean isNeedTiming;
    private String fileName;
    /**
     * 1 means image and 2 means video, as the code branches on them; closeSplash reads it to
     * choose the immediate close.
     */
    private int splashType;
    private Handler handler;
    /**
     * Splash from the config cache; when present it replaces local entry 1 as the second stage.
     */
    private OSSplash osSplashCache;
    /**
     * Entry 0 gives the first stage's duration; entry 1, if present, describes the second stage.
     */
    private List<OSSplash> splashLocal;
    private OnSplashFinishListener mOnSplashFinishListener;

    public SplashManager(Builder builder) {
        try {
            this.mActivity = builder.mActivity;
            this.fileName = builder.fileName;
            this.isNeedTiming = builder.isNeedTiming;
            this.mOnSplashFinishListener=builder.onSplashFinishListener;
            splashLocal = ConfigHandler.getInstance().getConfigSplashInfo("splash");
            // An empty list leaves nothing to show, so the listener is told at once.
            if (splashLocal.size() > 0) {
                osSplashCache = ConfigHandler.getInstance().getCacheSplashInfo();
                // Bound to the constructing thread's Looper, so the stage timers run on that
                // thread, which also has to be the UI thread because addContentView is called.
                handler = new Handler();
                initSplashView();
            } else {
                splashFinishCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here still reports finish so the caller is not left waiting.
            splashFinishCallBack();
        }
    }

    private void dismiss() {
        // Seconds to milliseconds, e.g. splash_time 3 gives a 3000 ms first stage.
        int time = splashLocal.get(0).getSplash_time() * 1000;
        // With timing the first stage always moves on: to the second stage if the cache or entry 1
        // exists, else straight to closing.
        if (isNeedTiming) {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (osSplashCache != null) {
                                setSplashSecond();
                                return;
                            }
                            if (splashLocal.size() > 1) {
                                setSplashSecond();
                            } else {
                                closeSplash(0);
                            }
                        }
                    },
                    time);
        } else {
            // Without timing a second stage is still shown on schedule, but one local entry and no
            // cache leaves the first image up until closeSplash is called.
            if (osSplashCache != null) {
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                setSplashSecond();
                            }
                        },
                        time);
            } else {
                if (splashLocal.size() > 1) {
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    setSplashSecond();
                                }
                            },
                            time);
                }
            }
        }
    }

    private void initSplashView() {
        try {
            // The first-stage image is a bundled asset; if it fails to open, the catch finishes
            // the splash.
            InputStream logo = mActivity.getAssets().open("talrovio_logo.png");
            Bitmap bitmap = BitmapFactory.decodeStream(logo);
            logo.close();
            mSplashView = new SplashView(mActivity);
            mSplashView.setVideoInfoCache(osSplashCache);
            mSplashView.setImageViewBg(bitmap);
            // The overlay covers the whole content area.
            mActivity.addContentView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The video is loaded during the first stage so it can start without delay later.
            // splashType is recorded here so closeSplash can tell that a video is in use. A local
            // video is the second entry, as in dismiss and setSplashSecond.
            if (osSplashCache != null && osSplashCache.getSplash_type() == 2) {
                splashType = osSplashCache.getSplash_type();
                preLoadVideo(true);
            } else if (splashLocal.size() > 1) {
                splashType = splashLocal.get(1).getSplash_type();
                if (splashType == 2) {
                    preLoadVideo(false);
                }
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            splashFinishCallBack();
        }
    }

    /**
     * State 0 (playback error) always closes; state 1 (playback end) closes only in timed mode.
     */
    private void preLoadVideo(boolean cache) {
        mSplashView.setVideoView(
                new SplashView.VideoViewCallBack() {
                    @Override
                    public void complete(int state) {
                        if (state == 0) {
                            closeSplash(0);
                        } else if (isNeedTiming) {
                            closeSplash(0);
                        }
                    }
                },
                cache);
    }

    /**
     * Runs from a handler runnable only after dismiss found a cache entry or local entry 1, so
     * get(1) below has an element.
     */
    private void setSplashSecond() {
        try {
            Bitmap bitmap = null;
            int time;
            if (osSplashCache != null) {
                // e.g. splash_time 5 keeps the image 5000 ms before the timed close.
                time = osSplashCache.getSplash_time() * 1000;
                splashType = osSplashCache.getSplash_type();
                if (splashType == 1) {
                    bitmap = BitmapFactory.decodeFile(osSplashCache.getFilePath());
                }
            } else {
                time = splashLocal.get(1).getSplash_time() * 1000;
                splashType = splashLocal.get(1).getSplash_type();
                if (splashType == 1) {
                    InputStream logo = mActivity.getAssets().open("talrovio_logo1.png");
                    bitmap = BitmapFactory.decodeStream(logo);
                    logo.close();
                }
            }

            // destroy() may have cleared the field before this delayed call runs.
            if (mSplashView != null) {
                // Type 1 hides the video; type 2 shows the video and hides the image.
                mSplashView.setLoadingVisible(splashType);
                if (splashType == 1) {
                    mSplashView.setImageViewBg(bitmap);
                    if (isNeedTiming) {
                        handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        closeSplash(0);
                                    }
                                },
                                time);
                    }
                } else {
                    // The video was prepared in initSplashView, so its end or error comes back
                    // through the preLoadVideo callback.
                    mSplashView.startVideoView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the second stage closes the overlay instead of leaving it up.
            closeSplash(0);
        }
    }

    /**
     * Clears the listener after calling it, so one registered listener is notified once even when
     * several close paths reach here.
     */
    private void splashFinishCallBack() {
        // The splash is over, so its view is dropped: a later init goes on at once.
        mSplashView = null;
        if (mOnSplashFinishListener != null) {
            mOnSplashFinishListener.finish();
            mOnSplashFinishListener=null;
        }
    }

    /**
     * State 0 removes the overlay at once on the UI thread, and state 1 fades it first. Either
     * state is removed at once while splashType is 2, e.g. closeSplash(1) during a video takes the
     * first branch. Any other state with an image type does nothing.
     */
    public synchronized void closeSplash(int state) {
        try {
            if (mSplashView != null) {
                if (state == 0 || splashType == 2) {
                    mActivity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Stops a video that may still be playing before the view
                                    // leaves its parent.
                                    mSplashView.setVideoViewStop();
                                    ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                                    splashFinishCallBack();
                                }
                            });
                } else if (state == 1) {
                    // The second-stage image is set before the fade, so it is what fades even if
                    // closeSplash(1) comes during the first stage.
                    Bitmap bitmap = null;
                    if (osSplashCache != null) {
                        if (osSplashCache.getSplash_type() == 1) {
                            bitmap = BitmapFactory.decodeFile(osSplashCache.getFilePath());
                            mSplashView.setImageViewBg(bitmap);
                        }
                    } else {
                        if (splashLocal.size() > 1) {
                            if (splashType == 1) {
                                InputStream logo = mActivity.getAssets().open("talrovio_logo1.png");
                                bitmap = BitmapFactory.decodeStream(logo);
                                logo.close();
                                mSplashView.setImageViewBg(bitmap);
                            }
                        }
                    }
                    // Grows to 110% while fading to transparent over 1500 ms; removal waits for
                    // the animation end.
                    mSplashView
                            .animate()
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .alpha(0)
                            .setDuration(1500)
                            .setListener(
                                    new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            mActivity.runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // destroy() may have cleared the field during the
                                                            // 1.5 s fade.
                                                            if (mSplashView != null) {
                                                                mSplashView.setVideoViewStop();
                                                                ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                                                                splashFinishCallBack();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                }
            } else {
                // With no view, never created, dropped by destroy() or closed, the listener is
                // still notified.
                splashFinishCallBack();
            }
        } catch (Exception e) {
            // Errors while closing still end with the finish callback.
            splashFinishCallBack();
        }
    }

    /**
     * Only drops the reference, leaving the view in the layout; the pending steps that check the
     * field then skip their view work.
     */
    public void destroy() {
        if (mSplashView != null) {
            mSplashView = null;
        }
    }

    public int getSplashType() {
        return splashType;
    }

    /**
     * True once the splash is over or destroyed, or if it never started.
     */
    public boolean isNullSplashView() {
        return mSplashView == null;
    }

    /**
     * Forwards the activity lifecycle so the video pauses and then resumes at its saved position.
     */
    public void onPause() {
        if (mSplashView != null) {
            mSplashView.onPause();
        }
    }

    public void onResume() {
        if (mSplashView != null) {
            mSplashView.onResume();
        }
    }

    /**
     * Replaces the listener; a later closeSplash with no view still reports to it.
     */
    public void setOnSplashListener(OnSplashFinishListener onSplashListener) {
        mOnSplashFinishListener = onSplashListener;
    }

    public interface OnSplashFinishListener {
        void finish();
    }


    public static final class Builder {
        private Activity mActivity;
        private boolean isNeedTiming;
        private String fileName;
        private OnSplashFinishListener onSplashFinishListener;


        /**
         * Constructing the manager starts the splash right away.
         */
        public SplashManager build() {
            return new SplashManager(this);
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setNeedTiming(boolean isNeedTiming) {
            this.isNeedTiming = isNeedTiming;
            return this;
        }

        /**
         * Stores the listener and constructs the manager, so it ends the chain the way build()
         * does and starts the splash.
         */
        public SplashManager setSplashFinishListener(OnSplashFinishListener onSplashFinishListener) {
            this.onSplashFinishListener = onSplashFinishListener;
            return new SplashManager(this);
        }

        public Builder withActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }
    }
}

/*
 * A RelativeLayout that inflates a layout holding a background image and a video view, and
 * switches between the two by splash type. setVideoView points the video at the cached file or at
 * a raw resource of the app. It reports a playback error as 0 and a normal end as 1 through
 * VideoViewCallBack. onPause and onResume save and restore the playback position.
 */
package com.talrovio.onesdk.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrovio.android.framework.common.util.ResourceIdUtil;
import com.talrovio.onesdk.http.response.bean.OSSplash;

public class SplashView extends RelativeLayout {

    /**
     * Saved in onPause and used in onResume so playback goes on from where it paused.
     */
    private int mVideoCurrentPosition = 0;

    private ImageView viewBg;

    private FullScreenVideoView videoView;


    private Context mContext;

    private OSSplash osSplash;

    public SplashView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        int splashViewResId= ResourceIdUtil.getLayout(mContext, "onesdk_splashview");
        View rootView = LayoutInflater.from(getContext()).inflate(splashViewResId, this);
        viewBg = rootView.findViewById(ResourceIdUtil.getId(mContext, "iv_loading"));
        videoView = rootView.findViewById(ResourceIdUtil.getId(mContext, "vv_loading"));
    }

    protected void onPause() {
        mVideoCurrentPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    protected void onResume() {
        videoView.seekTo(mVideoCurrentPosition);
        videoView.start();
    }

    public void setImageViewBg(Bitmap bitmap) {
        viewBg.setImageBitmap(bitmap);
    }

    /**
     * Other type values change nothing.
     */
    public void setLoadingVisible(int type) {
        if (type == 1) {
            videoView.setVisibility(View.INVISIBLE);
        } else if (type == 2) {
            videoView.setVisibility(View.VISIBLE);
            viewBg.setVisibility(View.INVISIBLE);
        }
    }

    public void setVideoInfoCache(OSSplash osSplash) {
        this.osSplash = osSplash;
    }


    /**
     * With isCache true this reads the cached path, so setVideoInfoCache must be called first.
     * Otherwise it builds a URI to a raw resource, and getIdentifier gives 0 if that resource is
     * missing.
     */
    public void setVideoView(final VideoViewCallBack videoViewCallBack, boolean isCache) {
        String path;
        if (isCache) {
            path = osSplash.getFilePath();
        } else {
            String pkgName = mContext.getPackageName();
            // "android.resource://[package]/[res id]"
            int raw = getResources().getIdentifier("lovegame_logo", "raw", pkgName);
            path = String.format("android.resource://%s/%d", pkgName, raw);

        }
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.stopPlayback();
                videoViewCallBack.complete(0);
                // Returning true marks the error handled, which keeps the completion listener from
                // also firing and sending 1.
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoViewCallBack.complete(1);
            }
        });
    }

    /**
     * Checks isPlaying first, so calling it with no active video does nothing.
     */
    public void setVideoViewStop() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    public void startVideoView() {
        videoView.start();
    }

    public interface VideoViewCallBack {
        void complete(int state);
    }
}

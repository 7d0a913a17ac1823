/*
 * Shows one full-screen promotional image in a non-cancelable AlertDialog and downloads the main
 * image, and an optional close-button image, on background threads. showDialog inflates the layout
 * on the first call, then initView binds the views and starts the downloads. Each download posts
 * its Bitmap to the handler, tagged in arg1, and the handler applies it on the thread that built
 * the dialog. A missing main URL or a failed main download switches to a failure icon; tapping
 * that icon calls showDialog again with isRetry set, which refetches into the same window. Callers
 * learn of shows, link taps and dismissal through FacePhotoDialogListener.
 */
package com.torrevan.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torrevan.tools.params.FacePhotoData;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ResourceTool;
import com.torrevan.tools.tool.SPTool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FacePhotoDialog extends Dialog {
    /**
     * Every show, dismiss and window setup in this class goes through this AlertDialog, not
     * through the Dialog superclass.
     */
    private final AlertDialog alertDialog;

    private ImageView ivMainImage;

    private ImageView ivClose;

    private ProgressBar pbLoading;

    private final Activity mActivity;

    private final FacePhotoDialogListener mListener;

    /**
     * MAIN_IMAGE and CLOSE_IMAGE travel in Message.arg1 so the handler knows which view receives
     * the decoded bitmap.
     */
    private static final int MAIN_IMAGE = 0;

    private static final int CLOSE_IMAGE = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * bitmaps sent from the download threads are applied on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case MAIN_IMAGE:
                    handleMainMessage(msg);
                    // The spinner is hidden only once the main image has arrived; a close image
                    // arriving does not hide it.
                    hideLoading();
                    break;
                case CLOSE_IMAGE:
                    handleCloseMessage(msg);
                    ivClose.setVisibility(View.VISIBLE);
                    break;
            }
        }

        public void handleMainMessage(Message message) {
            Bitmap bitmap = (Bitmap) message.obj;
            ivMainImage.setImageBitmap(bitmap);
            // The main image stays disabled from initView until its bitmap arrives, so taps on the
            // link are ignored while it is loading.
            ivMainImage.setEnabled(true);
        }

        public void handleCloseMessage(Message message) {
            Bitmap bitmap = (Bitmap) message.obj;
            ivClose.setImageBitmap(bitmap);
            ivClose.setEnabled(true);
        }
    };




    FacePhotoDialog(Activity activity, FacePhotoDialogListener listener) {
        super(
                activity,
                ResourceTool.getIdentifier(activity, "R.style.global_notice_dialog")
        );
        mActivity = activity;
        alertDialog = new AlertDialog.Builder(mActivity).create();
        // With cancel and outside-touch both turned off, the close button is the only way this
        // code dismisses the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mListener = listener;
    }

    protected void showDialog(FacePhotoData data, boolean isRetry) {
        // Non-retry calls are ignored while the dialog is already showing. A retry skips this
        // guard and the inflate block, so it reuses the views already in the window.
        if (alertDialog != null && alertDialog.isShowing() && !isRetry) return;

        Window window = alertDialog.getWindow();

        if (!isRetry) {
            alertDialog.show();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(ResourceTool.getIdentifier(mActivity, "R.layout.dialog_face_photo"));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Runs on both the first show and a retry, which replaces the click listeners and starts
        // the downloads again.
        initView(window, data);
    }

    private void initView(Window window, FacePhotoData data) {
        ivMainImage = (ImageView) getViewByWindow(window, "R.id.iv_main_image");
        ivMainImage.setEnabled(false);
        ivMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = data.getJumpLink();
                // An empty or null jump link makes the tap do nothing.
                if(url != null && !url.isEmpty()) {
                    // If SPTool.getOutsideState returns true for the link, it is opened with an
                    // ACTION_VIEW intent. Otherwise the tap is handed to the listener, which
                    // decides what to do.
                    if(SPTool.getOutsideState(url)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mActivity.startActivity(intent);
                        } catch(Exception e) {
                            e.printStackTrace();
                            LogTool.e("exception: " + e.getMessage());
                        }
                    } else {
                        mListener.onClick(data);
                    }
                }
            }
        });

        ivClose = (ImageView) getViewByWindow(window, "R.id.iv_close");
        // Only the value 1 shows the close button and downloads its image. Any other value hides
        // the button, but the failure state can still bring it back.
        if(data.getAllowCloseSwitch() == 1) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    mListener.onDismiss();
                }
            });
            getImage(data, CLOSE_IMAGE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

        pbLoading = (ProgressBar) getViewByWindow(window, "R.id.pb_loading");
        // The download starts before the spinner is shown. Both are called on the UI thread, and
        // the handler's message is queued behind this call, so the spinner cannot be hidden before
        // it appears.
        getImage(data, MAIN_IMAGE);
        showLoading();
    }

    private void getImage(FacePhotoData data, int type) {
        LogTool.d("facePhotoData: " + data.toString() + ", type: " + type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = null;
                    // This check runs for both image types. A missing main URL therefore shows the
                    // failure state even from the close-image thread.
                    if(data.getMainImageUrl() == null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingFailed(data);
                            }
                        });
                        return;
                    }

                    switch (type) {
                        case MAIN_IMAGE:
                            url = new URL(data.getMainImageUrl());
                            break;

                        case CLOSE_IMAGE:
                            url = new URL(data.getCloseButtonImage());
                            break;
                    }

                    // A type other than the two constants leaves url null, and the thread ends
                    // without posting anything.
                    if(url == null) return;

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();

                    InputStream input = connection.getInputStream();
                    Bitmap bmp = BitmapFactory.decodeStream(input);
                    input.close();

                    Message msg = handler.obtainMessage();
                    msg.arg1 = type;
                    msg.obj = bmp;
                    // The bitmap is handed to the handler because views may only be changed on
                    // their own thread.
                    handler.sendMessage(msg);

                    // onShow is reported from this worker thread once the main image has been
                    // fetched and queued, not from the UI thread.
                    if(type == MAIN_IMAGE) mListener.onShow(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.e("exception: getImage(" + e.getMessage() + ")");
                    // A failed close image keeps the layout's close icon; only a failed main image
                    // shows the failure state.
                    if (type == CLOSE_IMAGE) return;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingFailed(data);
                        }
                    });
                } finally {
                    // Also releases the stream when a download or its decoding fails.
                    if (connection != null) connection.disconnect();
                }
            }
        }).start();
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * Replaces the main image's link listener with a retry listener, so after a failure a tap
     * reloads the images instead of following the link.
     */
    private void showLoadingFailed(FacePhotoData data) {
        ivMainImage.setImageResource(ResourceTool.getIdentifier(mActivity, "R.mipmap.icon_load_failed"));
        ivMainImage.setEnabled(true);
        ivMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(data, true);
            }
        });

        // The close button is forced visible in the failure state even when allowCloseSwitch is
        // not 1, so the user can always leave.
        ivClose.setImageResource(ResourceTool.getIdentifier(mActivity, "R.mipmap.icon_close"));
        ivClose.setEnabled(true);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mListener.onDismiss();
            }
        });
        hideLoading();
    }

    /**
     * The string name is turned into a resource id at runtime, so this lookup only finds views
     * after setContentView has run on the window.
     */
    private View getViewByWindow(Window window, String resID) {
        return window.findViewById(ResourceTool.getIdentifier(mActivity, resID));
    }

    /**
     * onShow fires after the main image is fetched, onClick when a link is not opened directly,
     * and onDismiss after the close button dismisses the dialog.
     */
    interface FacePhotoDialogListener {
        void onShow(FacePhotoData data);

        void onClick(FacePhotoData data);

        void onDismiss();
    }
}

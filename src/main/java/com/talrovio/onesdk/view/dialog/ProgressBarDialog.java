/*
 * Shows a small loading spinner: it inflates the dialog_loading layout, puts loading.png into
 * iv_loading and rotates it without end. onStart turns the window into a transparent, undimmed
 * square of 48 dp (times mRate). It also marks the window not focusable, hides the navigation bar
 * and hides it again whenever the system UI visibility changes. onResume clears the not-focusable
 * flag, and dismissLoading closes the dialog and stops the rotation. Each setup step catches and
 * prints its exceptions.
 */
package com.talrovio.onesdk.view.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.talrovio.android.framework.BitmapUtils;
import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.ResourceIdUtil;
import com.talrovio.onesdk.R;

public class ProgressBarDialog extends BaseDialog {

    private View mView;

    /**
     * One full turn takes 2000 ms.
     */
    private int ANIM_DURATION = 2000;
    private RotateAnimation mRotate;

    private LinearInterpolator mLin;
    private ImageView mIvLoading;
    private Window mWindow;

    /**
     * Any failure here, such as a missing view id or asset, is printed and leaves the dialog
     * without a spinning image rather than crashing.
     */
    private void initView() {

        try {
            mIvLoading = (ImageView) mView.findViewById(ResourceIdUtil.getId(mContext, "iv_loading"));

            Bitmap bitmap = BitmapUtils.getImageFromAssetsFile(mContext, "loading.png");
            mIvLoading.setImageBitmap(bitmap);

            // Pivots at 0.5 of the view's own size on each axis, so the image spins about its
            // centre; the linear interpolator keeps the speed constant.
            mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mLin = new LinearInterpolator();
            mRotate.setInterpolator(mLin);
            mRotate.setDuration(ANIM_DURATION);//设置动画持续时间
            mRotate.setRepeatCount(Animation.INFINITE);//设置重复次数
            mRotate.setFillAfter(false);//动画执行完后是否停留在执行完的状态

            mRotate.setStartOffset(0);//执行前的等待时间
            mIvLoading.startAnimation(mRotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismissAllowingStateLoss lets this run even after the host has saved its state. The
     * animation is cleaned up only while all three references are set; the first call nulls
     * mRotate and mLin, so later calls only dismiss.
     */
    public void dismissLoading() {

        try {
            dismissAllowingStateLoss();
            if (null != mIvLoading && null != mRotate && null != mLin) {
                mIvLoading.clearAnimation();
                mRotate.cancel();
                mRotate = null;
                mLin = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OR keeps any visibility flags already set and adds hide-navigation with sticky immersive
     * mode. getDialog() must be non-null when this runs.
     */
    public void hideBottomNavInner() {
        int uiOptions = getDialog().getWindow().getDecorView().getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getDialog().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public View onDialogCreate() {
        mView = LayoutInflater.from(mContext).inflate(ResourceIdUtil.getLayout(mContext, "dialog_loading"), null);
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // onStart sets FLAG_NOT_FOCUSABLE and this removes it, so the window is non-focusable
            // only between the two callbacks.
            if (null != mWindow) {
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (null != getDialog()) {
            try {
                mWindow = getDialog().getWindow();

                if (null != mWindow) {
                    mWindow.setWindowAnimations(R.style.privacy_dialog);
                    View decorView = mWindow.getDecorView();
                    decorView.setPadding(0, 0, 0, 0);

                    // 去掉可能出现在边缘的背景,以确保弹框与布局大小一致
                    mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // 设置背景蒙层透明度，默认0.5
                    mWindow.setDimAmount(0);
                    // Without dimming, the screen behind stays fully visible and only the spinner
                    // appears on top.
                    WindowManager.LayoutParams lp = mWindow.getAttributes();

                    lp.x = 0; // 新位置X坐标

                    lp.y = 0; // 新位置Y坐标

                    lp.width = ConvertUtils.dip2px(mContext, mRate * 48); // 宽度

                    lp.height = ConvertUtils.dip2px(mContext, mRate * 48); // 高度

                    mView.measure(0, 0);

                    mWindow.setAttributes(lp);
                    mWindow.setGravity(Gravity.CENTER);

                    // The listener hides the navigation bar again whenever the system shows it.
                    mWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    hideBottomNavInner();
                    mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            hideBottomNavInner();
                        }
                    });
                }

                getDialog().setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

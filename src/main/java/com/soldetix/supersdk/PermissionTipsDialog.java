/*
 * Shows a non-cancelable dialog that explains the camera permission or points the user to the
 * app's settings, with the variant picked by a type passed to the constructor. Type 1 fills the
 * title, text and confirm label with explanation strings, and its confirm button requests CAMERA
 * under CSSuperSDKQrCode.PC_REQUEST_CAMERA_CODE, so the result comes back to the host Activity's
 * onRequestPermissionsResult. Type 2 fills them with settings strings, and its confirm button
 * opens this app's details page in system settings. Any other type keeps the layout's texts, and
 * confirm only closes the dialog.
 */
package com.soldetix.supersdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ly.sdk.log.Log;
import com.ly.sdk.rating.realname.ResUtil;

public class PermissionTipsDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private TextView mTitleTipsTv;
    private TextView mContentTipsTv;
    private Button mCancelBtn;
    private Button mConfirmBtn;
    /**
     * 1 means request the permission, 2 means open the settings page; no other value changes any
     * text or action.
     */
    private int mDialogType;

    public PermissionTipsDialog(Activity context,int dialogType) {
        super(context);
        // A transparent window background lets the layout's own background and shape show, not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps do not close the dialog, so only its two buttons can
        // dismiss it.
        this.setCancelable(false);
        this.mActivity = context;
        this.mDialogType = dialogType;
        setContentView(ResUtil.getLayoutId(mActivity, "ly_permission_dialog"));
        initView();
    }

    private void initView(){
        try {
            mTitleTipsTv =  findViewById(ResUtil.getId(mActivity, "ly_permission_title_tips"));
            mContentTipsTv = findViewById(ResUtil.getId(mActivity, "ly_permission_tips"));
            mCancelBtn = findViewById(ResUtil.getId(mActivity, "ly_permission_tips_cancel_btn"));
            mConfirmBtn = findViewById(ResUtil.getId(mActivity, "ly_permission_tips_confirm_btn"));
            mCancelBtn.setOnClickListener(this);
            mConfirmBtn.setOnClickListener(this);
            if(1 == mDialogType){
                mTitleTipsTv.setText(ResUtil.getStringId(mActivity, "ly_permission_title_explain"));
                mConfirmBtn.setText(ResUtil.getStringId(mActivity, "ly_permission_tips_confirm"));
                mContentTipsTv.setText(ResUtil.getStringId(mActivity, "ly_permission_tips"));
            }else if(2 == mDialogType){
                mTitleTipsTv.setText(ResUtil.getStringId(mActivity, "ly_permission_title_tips"));
                mConfirmBtn.setText(ResUtil.getStringId(mActivity, "ly_permission_tips_open_settings"));
                mContentTipsTv.setText(ResUtil.getStringId(mActivity, "ly_permission_tips2"));
            }
        }catch (Exception e){
            // A missing view or resource id stops the setup at that point and is only logged; the
            // dialog still shows.
            Log.e("LYSDK", "test log", e);
        }
    }



    @Override
    public void onClick(View view) {
        if(view==mCancelBtn){
            dismiss();
            return;
        }
        if(view == mConfirmBtn){
            if(null != mActivity){
                if(1 == mDialogType){
                    // The request code lets the QR code flow tell this camera request apart in its
                    // result callback.
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},CSSuperSDKQrCode.PC_REQUEST_CAMERA_CODE);
                }else if(2 == mDialogType){
                    try{
                        // The data URI has the form package:<this app's package>, so settings
                        // opens this app's own details page.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                        intent.setData(uri);
                        mActivity.startActivity(intent);
                    }catch (Exception e){
                        Log.e("LYSDK", "test log", e);
                        if(mActivity!=null){
                            // If the details page cannot be started, the general system settings
                            // screen is opened instead.
                            Intent myIntent = new Intent(Settings.ACTION_SETTINGS);//调用系统设置界面
                            mActivity.startActivity(myIntent);
                        }
                    }
                }

            }
            // Confirm always closes the dialog after starting its action; for types other than 1
            // and 2 it only closes it.
            dismiss();
        }
    }
}

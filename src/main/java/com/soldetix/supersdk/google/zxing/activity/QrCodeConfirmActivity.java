/*
 * Full-screen page that asks the user to confirm a login request taken from a scanned QR code; the
 * scanned text arrives as the "qrcode" intent extra. It shows a tip that names this app, and each
 * of its three controls reports to the scan listener held by the CSSuperSDKQrCode singleton and
 * logs the outcome through LYAliyunSLS. Close and cancel report QRCODE_STATUS_4, log an authorize
 * failure and finish the page. Confirm reports QRCODE_STATUS_2 and logs an authorize success, but
 * does not finish the page itself.
 */
package com.soldetix.supersdk.google.zxing.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetix.supersdk.CSSuperSDKQrCode;
import com.ly.sdk.log.Log;
import com.ly.sdk.rating.realname.ResUtil;
import com.ly.sdk.utils.LYAliyunSLS;

public class QrCodeConfirmActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the most recently created instance, assigned in onCreate, so code outside this class
     * can reach the open page.
     */
    public static QrCodeConfirmActivity sQrCodeConfirmActivity = null;
    private ImageView mCloseImg;
    private TextView mContentTipsTv;
    private Button mCancelLoginBtn;
    private Button mConfirmLoginBtn;
    private String mQrCodeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This runs before setContentView, because the requestWindowFeature call inside it throws
        // once content has been added.
        fullScreenAdaptor();
        setContentView(ResUtil.getLayoutId(QrCodeConfirmActivity.this, "ly_activity_scanner_confirm"));
        // This is null when the extra is missing; in that case, and when it is empty, no button
        // reports a status or logs.
        mQrCodeStr = getIntent().getStringExtra("qrcode");
        sQrCodeConfirmActivity = this;
        initView();
        initData();
    }

    private void initView() {

        mCloseImg = findViewById(ResUtil.getId(this, "scanner_toolbar_close"));
        mCloseImg.setOnClickListener(this);
        mContentTipsTv = findViewById(ResUtil.getId(this, "ly_qrcode_confirm_tips"));
        mConfirmLoginBtn = findViewById(ResUtil.getId(this, "ly_qrcode_confirm_login"));
        mConfirmLoginBtn.setOnClickListener(this);
        mCancelLoginBtn = findViewById(ResUtil.getId(this, "ly_qrcode_confirm_cancel"));
        mCancelLoginBtn.setOnClickListener(this);
    }

    private void initData() {
        try {
            // The app label from the manifest fills the format specifier in the tip string
            // resource. Any failure here is logged, and the layout's default text stays.
            String applicationName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
            String prefix = getResources().getString(ResUtil.getStringId(this, "ly_qrcodescan_login_tips"));
            mContentTipsTv.setText(String.format(prefix,applicationName));
        }catch (Exception e){
            Log.e("LYSDK", "test log", e);
        }
    }

    private void fullScreenAdaptor() {
        // 为了适配异形屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View view) {
        // The close icon and the cancel button behave the same way: they report a refusal, log it
        // and leave the page.
        if(view==mCloseImg){
            if (CSSuperSDKQrCode.getInstance().getScanQrCodeListener()!=null && !TextUtils.isEmpty(mQrCodeStr)){
                CSSuperSDKQrCode.getInstance().getScanQrCodeListener().onScanQrCodeStatus(CSSuperSDKQrCode.QRCODE_STATUS_4,mQrCodeStr);
                LYAliyunSLS.qrcode_authorize_fail(QrCodeConfirmActivity.this,mQrCodeStr);
            }
            finish();
            return;
        }
        if(view == mCancelLoginBtn){
            if (CSSuperSDKQrCode.getInstance().getScanQrCodeListener()!=null && !TextUtils.isEmpty(mQrCodeStr)){
                CSSuperSDKQrCode.getInstance().getScanQrCodeListener().onScanQrCodeStatus(CSSuperSDKQrCode.QRCODE_STATUS_4,mQrCodeStr);
                LYAliyunSLS.qrcode_authorize_fail(QrCodeConfirmActivity.this,mQrCodeStr);
            }
            finish();
            return;
        }

        // Confirming reports success only when a listener and a non-empty code exist, and the page
        // stays open either way.
        if(view == mConfirmLoginBtn){
            if (CSSuperSDKQrCode.getInstance().getScanQrCodeListener()!=null && !TextUtils.isEmpty(mQrCodeStr)){
                CSSuperSDKQrCode.getInstance().getScanQrCodeListener().onScanQrCodeStatus(CSSuperSDKQrCode.QRCODE_STATUS_2,mQrCodeStr);
                LYAliyunSLS.qrcode_authorize_success(QrCodeConfirmActivity.this,mQrCodeStr);
            }
        }
    }
}

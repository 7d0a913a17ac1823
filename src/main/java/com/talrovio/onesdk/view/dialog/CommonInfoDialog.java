/*
 * Shows a two-button information dialog: a title, an HTML tip rendered in a WebView, and a row of
 * two buttons. Callers use the six-argument show, which stores the texts and listener before the
 * fragment shows. onCreateView later builds the UI from those fields through createUI. Link taps
 * inside the tip and taps on either button go to the onClickListener, and a button tap also
 * dismisses. onStart sizes the window to 340 by 284 dp (times mRate) only before the first
 * onResume.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.ResourceIdUtil;
import com.talrovio.android.framework.common.util.TypefaceUtil;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.config.ConfigHandler;

public class CommonInfoDialog extends BaseDialog {
    /**
     * Called with no null check from the WebView client and both buttons, so callers of show pass
     * a non-null listener.
     */
    private onClickListener mListener;

    public interface onClickListener {
        void onButtonClick(String text);

        void onContentClick(String url);
    }

    /**
     * Held in a field so loadUrl can fill the view that getContentView created.
     */
    private WebView mWebView;

    /**
     * An "orientation" config value of "2", which is also the default when the key is missing,
     * sets mScreenOri to 1, and any other value sets it to 2. It must be set before btnListView,
     * because getBntView reads it. Views are added top to bottom as title, tip, then buttons.
     */
    public LinearLayout createUI() {
        String ori = ConfigHandler.getInstance().getConfigInfo("orientation", "2");
        if ("2".equals(ori)) {
            mScreenOri = 1;
        } else {
            mScreenOri = 2;
        }
        LinearLayout view = new LinearLayout(mContext);
        view.setBackgroundResource(ResourceIdUtil.getDrawable(mContext, "background_short"));

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);

        content.setGravity(Gravity.CENTER);
        TextView titleView = getTitleView();
        LinearLayout btnsView = btnListView();
        WebView contentWeb = getContentView();

        content.addView(titleView);
        content.addView(contentWeb);
        content.addView(btnsView);
        view.addView(content);

        return view;
    }

    /**
     * The tip area is 70 dp (times mRate) tall with 30 dp side margins, and has a transparent
     * colour resource as its background so the dialog art shows through.
     */
    private WebView getContentView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ConvertUtils.dip2px(mContext, mRate * 70));
        int margin_lr = ConvertUtils.dip2px(mContext, mRate * 30);
        lp.setMargins(margin_lr, ConvertUtils.dip2px(mContext, mRate * 8), margin_lr, 0);

        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(lp);
        mWebView.setScrollBarSize(0);
        mWebView.setVerticalScrollBarEnabled(false); //隐藏滚动条
        mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.color_00ffffff));
        loadUrl();

        return mWebView;
    }

    /**
     * Loads mTipContent as HTML with no base URL. The client intercepts every link navigation,
     * passes the URL to onContentClick and returns true, so the WebView itself never leaves the
     * tip page.
     */
    private void loadUrl() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, mTipContent, "text/html", "utf-8", null);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mListener.onContentClick(url);
                    LogUtils.d("shouldOverrideUrlLoading" + url);
                    return true;
                }
            });
        }

    }

    /**
     * The buttons row has margins of 30, 19, 30 and 47 dp (times mRate), and its children are
     * centred horizontally.
     */
    private LinearLayout btnListView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ConvertUtils.dip2px(mContext, mRate * 30), ConvertUtils.dip2px(mContext, mRate * 19), ConvertUtils.dip2px(mContext, mRate * 30), ConvertUtils.dip2px(mContext, mRate * 47));
        LinearLayout llBtns = new LinearLayout(mContext);
        llBtns.setOrientation(LinearLayout.HORIZONTAL);
        llBtns.setGravity(Gravity.CENTER_HORIZONTAL);
        llBtns.setLayoutParams(lp);

        // The dark button goes on the left and the light one on the right; each reports its own
        // label text and then dismisses the dialog.
        TextView btn1View = getBntView("btn_short_dark", mBtn1);
        btn1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onButtonClick(mBtn1);
                dismiss();
            }
        });
        TextView btn2View = getBntView("btn_short_light", mBtn2);
        btn2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onButtonClick(mBtn2);
                dismiss();
            }
        });

        llBtns.addView(btn1View);
        llBtns.addView(btn2View);

        return llBtns;
    }

    /**
     * When mScreenOri is 1, each button gets weight 1 and an equal share of the row; otherwise
     * each is a fixed 140 dp wide. With mRate 1.0 that gives 2 × 140 = 280 dp, exactly the 340 dp
     * dialog minus the 30 dp side margins. Text size is in dp times mRate, so it scales with the
     * layout.
     */
    private TextView getBntView(String tvResDefault, String content) {
        LinearLayout.LayoutParams lpv;
        int btnHeight = ConvertUtils.dip2px(mContext, mRate * 50);
        if (1 == mScreenOri) {
            lpv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, btnHeight, 1.0F);

        } else {
            int btnWidth = ConvertUtils.dip2px(mContext, mRate * 140);
            lpv = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        }

        TextView rBtn = new TextView(mContext);
        rBtn.setBackgroundResource(ResourceIdUtil.getDrawable(mContext, tvResDefault));
        rBtn.setText(content);
        rBtn.setLayoutParams(lpv);
        rBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * mRate);
        rBtn.setTextColor(Color.parseColor(mBtnLightColor));
        rBtn.setGravity(Gravity.CENTER);
        rBtn.setTypeface(TypefaceUtil.create(mContext, mBtnTypeface), Typeface.NORMAL);

        return rBtn;
    }

    private TextView getTitleView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ConvertUtils.dip2px(mContext, mRate * 52), 0, 0);

        TextView titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * mRate);
        titleView.setLayoutParams(lp);
        titleView.setTextColor(Color.parseColor(mTitleColor));
        titleView.setText(mTitleContent);
        titleView.setTypeface(TypefaceUtil.create(mContext, mOtherTypeface), Typeface.NORMAL);

        return titleView;
    }

    protected String mTitleContent;
    /**
     * Defaults to an empty string, so the WebView loads an empty page when show gets no tip.
     */
    protected String mTipContent = "";
    protected String mBtn1;
    protected String mBtn2;
    protected View mView;
    /**
     * Stays -1 until createUI reads the orientation config.
     */
    private int mScreenOri = -1;
    /**
     * Becomes true at the first onResume, so later onStart calls (for example, after returning
     * from the background) skip the window setup and keep the existing attributes.
     */
    private boolean mIsShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The title feature is removed before the content view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mView = createUI();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsShow = true;
    }

    @Override
    public void onStart() {
        LogUtils.d("onStart");
        super.onStart();
        if (mIsShow) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.privacy_dialog);
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            // 去掉可能出现在边缘的背景,以确保弹框与布局大小一致
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.x = 0; // 新位置X坐标

            lp.y = 0; // 新位置Y坐标

            lp.width = ConvertUtils.dip2px(mContext, mRate * 340); // 宽度

            lp.height = ConvertUtils.dip2px(mContext, mRate * 284); // 高度

            // measure(0, 0) passes UNSPECIFIED specs, letting the view measure at its natural size
            // before the window attributes are applied.
            mView.measure(0, 0);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Touching outside does not close the dialog; only the two buttons dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    public void show(FragmentManager fm, String titleName, String tipName, String btn1, String btn2, onClickListener listener) {
        mTitleContent = titleName;
        if (!TextUtils.isEmpty(tipName)) {
            // The regex "\\\\" matches a single backslash, so every backslash is removed: <a
            // href=\"x\"> becomes <a href="x">.
            mTipContent = tipName.replaceAll("\\\\", "");
        }
        mBtn1 = btn1;
        mBtn2 = btn2;
        mListener = listener;
        // Fields are assigned before the fragment shows, because onCreateView reads them to build
        // the UI.
        show(fm, "CommonDialog");
    }

}

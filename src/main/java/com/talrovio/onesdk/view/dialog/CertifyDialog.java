/*
 * Builds a real-name certification dialog entirely in code: a fixed-size panel holding a title
 * bar, a tip line, name and ID inputs and a submit button. onDialogCreate parses the arguments
 * first, because they decide whether the back button is hidden, and only then builds the view.
 * Submitting hands the name and ID to PlatformModule.setRealNameState with this dialog as the
 * result listener. onSuccess and onFailed then relay the outcome to the static DialogResult that
 * showDialog stores and onDestroy clears.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.android.framework.common.util.TypefaceUtil;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;

/**
 * Implements ICertifyResultListener so that the dialog itself receives the certification outcome
 * for the request it submitted.
 */
public class CertifyDialog extends BaseDialog implements PlatformListener.ICertifyResultListener {

    /**
     * Outcome callbacks for the caller: onCertifySuccess receives the string passed to onSuccess,
     * onCertifyFailed receives the error message, and onBack fires when the back button is tapped,
     * just before the dialog dismisses.
     */
    public interface DialogResult {
        void onCertifySuccess(String data);

        void onCertifyFailed(String msg);

        void onBack();
    }

    /**
     * Set by parseArguments: true when the "result" JSON has no "is_pay" key (login flow), false
     * when it has one (pay flow).
     */
    private boolean mIsFromLogin;
    /**
     * Read by getTitleBar, so parseArguments must run before initView, as onDialogCreate does.
     */
    private boolean mIsBackHidden;

    /**
     * Static so showDialog can set it before the instance exists; every instance shares it, so a
     * second showDialog replaces it and destroying any instance clears it for all.
     */
    private static DialogResult mDialogResultListener;

    /**
     * Decouples getTitleBar from what the back action does; initView supplies the behaviour.
     */
    interface BackListener {
        void onBackListener(View view);
    }

    /**
     * Fixed 340 by 364 dp panel scaled by mRate, so with mRate 1.0 it is 340 by 364 dp converted
     * to pixels; children stack vertically in the order they are added.
     */
    private LinearLayout getRootView() {
        int height = ConvertUtils.dip2px(mContext, 364 * mRate);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConvertUtils.dip2px(mContext, 340 * mRate), height);
        LinearLayout bottomView = new LinearLayout(mContext);
        bottomView.setOrientation(LinearLayout.VERTICAL);
        bottomView.setBackgroundDrawable(getAssetsDrawableByName("background_short"));
        bottomView.setLayoutParams(layoutParams);

        return bottomView;
    }

    /**
     * Full-width button 50 dp times mRate tall; its text size is a fixed 16 sp and is not scaled
     * by mRate.
     */
    private Button getButton(String text) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(mContext, mRate * 50));
        Button button = new Button(mContext);
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(mBtnLightColor));
        button.setBackground(getAssetsDrawableByName("btn_bg"));
        button.setTypeface(TypefaceUtil.create(mContext, mBtnTypeface), Typeface.NORMAL);

        return button;
    }

    /**
     * Single-line input of the same height as the button, with 21 dp (times mRate) of horizontal
     * padding so the text clears the background's rounded edges.
     */
    private EditText getEditText(String hint) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(mContext, mRate * 50));
        EditText editText = new EditText(mContext);
        editText.setLayoutParams(layoutParams);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setBackground(getAssetsDrawableByName("input_default"));
        editText.setHint(hint);
        editText.setHintTextColor(Color.parseColor("#999999"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(Color.parseColor(mInputColor));
        editText.setPadding(ConvertUtils.dip2px(mContext, mRate * 21), 0, ConvertUtils.dip2px(mContext, mRate * 21), 0);
        editText.setSingleLine(true);
        editText.setTypeface(TypefaceUtil.create(mContext, mInputTypeface), Typeface.NORMAL);
        return editText;
    }

    /**
     * Sets no layout params, so the parent's addView supplies its default ones; callers therefore
     * read and cast getLayoutParams only after adding the view.
     */
    private TextView getTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.parseColor(mTitleColor));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(TypefaceUtil.create(mContext, mOtherTypeface), Typeface.NORMAL);
        return textView;
    }

    /**
     * Gives the button plain ViewGroup.LayoutParams; RelativeLayout.addView converts them into
     * RelativeLayout.LayoutParams, which the cast in getTitleBar relies on.
     */
    private ImageButton getImageButton(int backImageW, int backImageH, String img) {
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ConvertUtils.dip2px(mContext, backImageW * mRate), ConvertUtils.dip2px(mContext, backImageH * mRate));
        ImageButton ibBack = new ImageButton(mContext);
        ibBack.setLayoutParams(param);
        ibBack.setBackground(getAssetsDrawableByName(img));
        return ibBack;
    }

    /**
     * 85 dp bar: the back button is pinned top-left with 25 dp and 47 dp margins, and the title is
     * centred horizontally along the bottom edge.
     */
    private RelativeLayout getTitleBar(String title, final BackListener listener) {
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(mContext, mRate * 85));
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout rlTitle = new RelativeLayout(this.mContext);
        rlTitle.setLayoutParams(titleLayoutParams);

        ImageButton ibBack = getImageButton(22, 22, "back");
        // Hidden when certification is compulsory for the current flow, so the user cannot leave
        // without certifying; GONE does not move the title, which is centred on the parent.
        if (mIsBackHidden) {
            ibBack.setVisibility(View.GONE);
        }
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackListener(v);
            }
        });
        rlTitle.addView(ibBack);
        // Cast is valid only after addView, which replaced the plain params with RelativeLayout
        // ones.
        RelativeLayout.LayoutParams ibBackLayout = (RelativeLayout.LayoutParams) ibBack.getLayoutParams();
        ibBackLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ibBackLayout.setMargins(ConvertUtils.dip2px(mContext, 25 * mRate), ConvertUtils.dip2px(mContext, 47 * mRate), 0, 0);

        TextView titleText = getTextView(title);
        rlTitle.addView(titleText);
        RelativeLayout.LayoutParams tvTitleLayout = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        tvTitleLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvTitleLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

        return rlTitle;

    }

    /**
     * The outer container centres the fixed-size panel; the addView order below is also the
     * top-to-bottom order on screen.
     */
    private View initView() {
        LinearLayout container = new LinearLayout(mContext);
        container.setGravity(Gravity.CENTER);

        final LinearLayout rootView = getRootView();

        //标题栏
        RelativeLayout titleBar = getTitleBar(mContext.getResources().getString(R.string.certify_title), new BackListener() {
            @Override
            public void onBackListener(View view) {

                // The caller is told about the back action before the dialog dismisses itself.
                if (null != mDialogResultListener) {
                    mDialogResultListener.onBack();
                }
                dismiss();
            }
        });
        rootView.addView(titleBar);

        //说明
        TextView tvTip = getTextView(mContext.getResources().getString(R.string.certify_tip));
        rootView.addView(tvTip);
        // Overrides the title styling that getTextView applied, turning this line into smaller
        // grey tip text.
        tvTip.setTextColor(Color.parseColor("#999999"));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams tvTip_LLP = (LinearLayout.LayoutParams) tvTip.getLayoutParams();
        tvTip_LLP.setMargins(ConvertUtils.dip2px(mContext, 44 * mRate), ConvertUtils.dip2px(mContext, 12 * mRate), ConvertUtils.dip2px(mContext, 44 * mRate), 0);

        //姓名
        final EditText etName = getEditText(mContext.getResources().getString(R.string.certify_name_tip));
        rootView.addView(etName);

        LinearLayout.LayoutParams etName_LLP = (LinearLayout.LayoutParams) etName.getLayoutParams();
        etName_LLP.setMargins(ConvertUtils.dip2px(mContext, 30 * mRate), ConvertUtils.dip2px(mContext, 9 * mRate), ConvertUtils.dip2px(mContext, 30 * mRate), 0);

        //身份证号
        final EditText etID = getEditText(mContext.getResources().getString(R.string.certify_id_tip));
        rootView.addView(etID);

        final LinearLayout.LayoutParams etID_LLP = (LinearLayout.LayoutParams) etID.getLayoutParams();
        etID_LLP.setMargins(ConvertUtils.dip2px(mContext, 30 * mRate), ConvertUtils.dip2px(mContext, 2 * mRate), ConvertUtils.dip2px(mContext, 30 * mRate), 0);

        Button certifyBtn = getButton(mContext.getResources().getString(R.string.certify_btn));
        rootView.addView(certifyBtn);

        certifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length value is rejected: TextUtils.isEmpty checks length, so a
                // value made only of spaces passes. Each empty field shows its own toast and stops
                // the submit.
                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }

                String id = etID.getText().toString();
                if (TextUtils.isEmpty(id)) {
                    Toast.makeText(mContext, "请输入身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result comes back asynchronously through onSuccess or onFailed on this
                // dialog; each tap sends a new request.
                PlatformModule.getInstance().setRealNameState(name, id, CertifyDialog.this);
            }
        });

        LinearLayout.LayoutParams btn_LLP = (LinearLayout.LayoutParams) certifyBtn.getLayoutParams();
        btn_LLP.setMargins(ConvertUtils.dip2px(mContext, 30 * mRate), ConvertUtils.dip2px(mContext, 4 * mRate), ConvertUtils.dip2px(mContext, 30 * mRate), 0);

        container.addView(rootView);

        return container;
    }

    /**
     * Null arguments leave both flags false, so the back button shows. For example, a result of
     * {"is_pay":1} selects the pay flow and hides back only when isPayMustRealName is true; a
     * result without that key selects the login flow and checks isLoginMustRealName.
     */
    private void parseArguments(Bundle arguments) {
        if (arguments != null) {
            final GameParams gameParams = PlatformData.getInstance().getGameData();
            String result = arguments.getString("result");
            if (!JsonUtils.parseObject(result).containsKey("is_pay")) {
                mIsFromLogin = true;
                if (gameParams.isLoginMustRealName()) {
                    mIsBackHidden = true;
                }
            } else {
                mIsFromLogin = false;
                if (gameParams.isPayMustRealName()) {
                    mIsBackHidden = true;
                }
            }
        }
    }

    /**
     * Null data means no arguments, so the back button stays visible; a null listener leaves any
     * previously stored static listener in place rather than clearing it.
     */
    public static void showDialog(Activity context, Bundle data, DialogResult listener) {
        final CertifyDialog infoDialog = new CertifyDialog();
        if (data != null) {
            infoDialog.setArguments(data);
        }
        if (listener != null) {
            mDialogResultListener = listener;
        }
        infoDialog.show(context, infoDialog, "CertifyDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared listener so no callback reaches the caller after this dialog is gone.
        mDialogResultListener = null;
    }

    @Override
    public View onDialogCreate() {

        // Arguments are parsed before the view is built because getTitleBar reads mIsBackHidden.
        Bundle bundle = getArguments();
        parseArguments(bundle);
        return initView();
    }

    @Override
    public void onSuccess(String result) {
        // On success the dialog shows a toast, notifies the caller and then closes itself.
        Toast.makeText(mContext, this.mContext.getResources().getString(R.string.certify_success), Toast.LENGTH_SHORT).show();
        if (null != mDialogResultListener) {
            mDialogResultListener.onCertifySuccess(result);
        }

        dismiss();
    }

    @Override
    public void onFailed(String errMsg) {
        // On failure the dialog stays open, so the user can correct the input and submit again.
        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
        if (null != mDialogResultListener) {
            mDialogResultListener.onCertifyFailed(errMsg);
        }
    }


}

/*
 * Abstract base that each platform module extends to expose its features and receive the game's
 * calls, holding the current Activity that init or resetActivity sets. Most hooks are empty or
 * return fixed defaults for a module to override; the abstract capability getters must be
 * supplied. Three paths carry real logic: openProtocol drives the privacy dialogs and reports
 * agreement through PlatformCallback, purchase turns a parameter map plus the role data held in
 * PlatformData into a ReqSDKOrderParams for pay, and the real-name methods delegate to
 * OneSDKAASManager or AasSDK.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.talrovio.aassdk.AasSDK;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.view.dialog.PrivacyListener;
import com.talrovio.onesdk.view.dialog.PrivacyManager;
import com.talrovio.onesdk.view.dialog.SwitchPrivacyListener;
import com.talrovio.onesdk.view.dialog.UpdatePrivacyDialog;
import com.talrovio.onesdk.view.dialog.UserPrivacyDialog;

import java.util.Map;

/**
 * 平台外观类<br/>
 * @描述 为 sdk 模块提供 调用平台功能或录入游戏参数的入口<br/>
 */
public abstract class PlatformTmp {

  /**
   * Activity used by module code; it stays null until init or resetActivity runs, so subclasses
   * must not touch it before init.
   */
  protected Activity mActivity;

  public void init(Activity act) {
    this.mActivity = act;
  }

  public void resetActivity(Activity activity) {
    this.mActivity = activity;
  }

  /**
   * 是否有切换账号<br/>
   */
  public boolean hasRemoveUser() {
    return false;
  }

  /**
   * 是否有用户中心<br/>
   */
  public abstract boolean hasUserCenter();

  /**
   * 是否有客服<br/>
   */
  public abstract boolean hasCustomerService();

  /**
   * 是否有论坛<br/>
   */
  public abstract boolean hasForum();

  /**
   * 是否有游客<br/>
   */
  public Boolean isGuest() {
    return false;
  }

  /**
   * 是否用悬浮窗<br/>
   */
  public abstract boolean hasFloatWindow();

  /**
   * 是否有自动打开悬浮窗<br/>
   */
  public int isAutoOpenFloatWindow() {
    return 1;
  }

  /**
   * 是否有防沉迷<br/>
   */
  public abstract int hasAntiAddiction();

  /**
   * 是否有用户协议<br/>
   */
  public abstract int hasProtocol();

  /**
   * 是否有极速登录<br/>
   */
  public boolean hasFastLogin() {
    return false;
  }

  /**
   * 获取游戏实名类型<br/>
   */
  public abstract int getRealNameType();

  /**
   * 获取游戏登出类型<br/>
   */
  public abstract int getLogoutType();

  //用户协议默认实现
  public void openProtocol(final Activity activity, final PlatformListener.protocolCallBack callBack) {
    // PrivacyManager picks one of three branches: already agreed, first-time agreement, or a newer
    // policy version. Each branch records "1" for agreement or "0" for refusal through
    // PlatformCallback.
    PrivacyManager.showPrivacy(new SwitchPrivacyListener() {
      @Override
      public void agreePrivacy() {
        //记录成功值
        PlatformCallback.getInstance().protocolResult("1");
        // Agreement already on record, so the caller continues at once without any dialog.
        callBack.finish();
      }

      @Override
      public void defaultPrivacy() {
        UserPrivacyDialog privacyDialog = new UserPrivacyDialog();
        privacyDialog.setmPrivacyListener(new PrivacyListener() {
          @Override
          public void onClickResult(boolean isAgree) {
            // Refusing in this first-time dialog records "0" but does not call callBack.finish, so
            // the caller does not continue from this branch.
            if (isAgree) {
              //记录成功值
              PlatformCallback.getInstance().protocolResult("1");
              callBack.finish();
            } else {
              //记录失败值
              PlatformCallback.getInstance().protocolResult("0");
            }
          }
        });
        privacyDialog.show(activity.getFragmentManager(), "UserPrivacyDialog");
      }

      @Override
      public void updatePrivacy(String url, final int version) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        UpdatePrivacyDialog updatePrivacyDialog = new UpdatePrivacyDialog();
        updatePrivacyDialog.setArguments(bundle);
        updatePrivacyDialog.setmPrivacyListener(new PrivacyListener() {
          @Override
          public void onClickResult(boolean isAgree) {
            if (isAgree) {
              // Saving the accepted version under "pp_v" in the "ONESDK_EXPIRED" preferences is
              // what lets a later check compare against it.
              SPUtils.getInstance("ONESDK_EXPIRED").put("pp_v", version);
              //记录成功值
              PlatformCallback.getInstance().protocolResult("1");
            } else {
              //记录失败值
              PlatformCallback.getInstance().protocolResult("0");
            }
            // Unlike the first-time dialog, the update dialog lets the caller continue whether the
            // user agrees or refuses.
            callBack.finish();
          }
        });
        updatePrivacyDialog.show(activity, updatePrivacyDialog, "UpdatePrivacyDialog");
      }
    });
  }

  public void dispatchTouchEvent(MotionEvent ev) {

  }

  /**
   * 获取渠道id。如果模块有其他特殊处理请覆盖<br/>
   * @return 默认返回 0 <br/>
   */
  public String getChannel(Map<String, String> map) {
    // Must return an integer string, because purchase parses it with Integer.parseInt; the default
    // "0" gives channel id 0.
    return "0";
  }

  /**
   * 获取模块版本,确保在使用前已经初始化<br/>
   * @return 默认返回sdk版本号<br/>
   */
  public String getModuleVersion() {
    return "2.2.10.0";
  }

  /**
   * 获取商品信息<br/>
   */
  public void getProductsInfo(Map<String, String> map) {

  }

  /**
   * 启动游戏时调用，初始化相关操作<br/>
   */
  public void onCreate(Bundle savedInstanceState) {

  }

  /**
   * 各模块Application启动时需要调用<br/>
   */
  public void appOnCreate(Context context) {

  }

  /**
   * 初始化之前调用<br/>
   */
  public void attachBaseContext(Context context) {

  }

  /**
   * The default ignores metaDatas and forwards to the single-argument form, so a module needing
   * the metadata overrides this one.
   */
  public void attachBaseContext(Context context, Map<String, String> metaDatas) {
    attachBaseContext(context);
  }

  /**
   * 登录sdk<br/>
   */
  public void login(final Map<String, Object> params) {

  }

  /**
   * 游客快速登录<br/>
   */
  public void fastLogin(Map<String, Object> params) {

  }

  /**
   * 登出sdk<br/>
   */
  public void logout() {

  }

  /**
   * 退出
   */
  public void exit() {

  }

  /**
   * 切换账号<br/>
   */
  public void removeUser() {

  }

  /**
   * 支付sdk<br/>
   */
  public void pay(ReqSDKOrderParams orderParams) {

  }

  /**
   * 支付sdk<br/>
   */
  public void purchase(final Map<String, Object> params) {
    // The price value must parse as an int; for example "600" gives 600, while a missing or
    // non-numeric value makes Integer.parseInt throw NumberFormatException before any pay call.
    int price = Integer.parseInt(StringUtil.toString(params.get("price")));
    String productId = StringUtil.toString(params.get("product_id"));
    String productName = StringUtil.toString(params.get("product_name"));
    String productDesc = StringUtil.toString(params.get("product_desc"));
    String point_rate = StringUtil.toString(params.get("point_rate"));
    String point_name = StringUtil.toString(params.get("point_name"));
    String order_title = StringUtil.toString(params.get("order_title"));
    String pay_extra = StringUtil.toString(params.get("pay_extra"));
    int channel_id = Integer.parseInt(this.getChannel(null));

    // The nine-argument pay hook runs first with the raw values, and is the only place point_name
    // and order_title go; the order object built below does not carry them.
    pay(price, productId, productName, productDesc, point_rate, point_name, order_title, pay_extra, channel_id);
    //服务端下单
    ReqSDKOrderParams orderParams = new ReqSDKOrderParams();
    orderParams.setAmount(price);
    orderParams.setProductId(productId);
    orderParams.setProductName(productName);
    orderParams.setProductDesc(productDesc);
    orderParams.setPointRate(point_rate);
    orderParams.setCustomData(pay_extra);
    orderParams.setChannelId(channel_id);
    orderParams.setDevice();

    orderParams.setVersion(this.getModuleVersion());
    // Role and account values come from PlatformData, so updateLoginData and updateRoleData must
    // have run first or these fields stay at their GameParams defaults.
    GameParams gameParams = PlatformData.getInstance().getGameData();
    String uuid = gameParams.getUuid();
    String realUuid = gameParams.getRealUuid();
    String serverId = gameParams.getServerId();
    String roleId = gameParams.getRoleId();
    orderParams.setUuid(uuid);
    orderParams.setSdk_uuid(realUuid);
    orderParams.setServer_id(serverId);
    orderParams.setRole_id(roleId);

    // setSign is called once the amount, product, device, version and role fields are filled in;
    // setV and the open time are set after it.
    orderParams.setSign();
    orderParams.setV(1);
    //设置开服时间
    if (TextUtils.isEmpty(gameParams.getsOpenTime())) {
      orderParams.setServer_open_time("");
    } else {
      orderParams.setServer_open_time(gameParams.getsOpenTime());
    }
    // The finished order is handed to the single-argument pay, which a module overrides to place
    // the order.
    pay(orderParams);
  }

  public void pay(final int price, final String productId, final String productName, final String productDesc, final String point_rate, final String point_name, final String order_title, final String pay_extra, final int channel_id) {
    LogUtils.d("pay");
  }

  /**
   * 游客账号升级<br/>
   */
  public void upGradeGuest() {

  }

  /**
   * @说明 等级达成时调用
   */
  public void onLevelUp() {

  }

  /**
   * @说明 开始游戏时调用
   */
  public void onEnterGame() {

  }

  /**
   * @说明 创建角色时调用
   */
  public void onCreateRole() {

  }

  /**
   * @说明 退出游戏时调用
   */
  public void onExitGame() {

  }

  protected String getCallBackMsg(int code, String msg) {
    // Puts the code after the message in brackets, so code 1001 with "fail" gives "fail[1001]".
    return String.format("%1$s[%2$s]", msg, code);
  }

  public void openForum() {

  }

  /**
   * 打开悬浮窗<br/>
   */
  public void openFloatWindow(Map<String, Object> params) {

  }

  /**
   * 禁止悬浮窗<br/>
   */
  public void forbidFloatWindow() {

  }

  /**
   * 关闭悬浮窗<br/>
   */
  public void closeFloatWindow() {

  }

  /**
   * 打开客服<br/>
   */
  public void openCustomerService() {

  }

  /**
   * 渠道客服功能<br/>
   */
  public void openChannelCustomerService() {

  }

  /**
   * 打开登录<br/>
   */
  public void openLoginPage() {

  }

  /**
   * 打开主页<br/>
   */
  public void openMainPage() {

  }

  /**
   * 打开用户中心<br/>
   */
  public void openUserCenter() {

  }

  public void openAntiAddiction() {
    LogUtils.d("openAntiAddiction");
  }

  public void setLanguage(Map<String, Object> params) {
  }

  public void onSaveInstanceState(Bundle outState) {

  }

  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

  }

  public void onNewIntent(Intent intent) {

  }

  public void onStart() {

  }

  public void onRestart() {

  }

  public void onResume() {

  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  public void onPause() {

  }

  public void onStop() {

  }

  public void onDestroy() {

  }

  public void onConfigurationChanged(Configuration newConfig) {
  }


  /**
   * 查询实名信息(异步方式)
   */
  public void queryRealNameState(PlatformListener.QueryCertifyListener queryCertifyListener) {
    OneSDKAASManager.getInstance().queryRealNameState(queryCertifyListener);
  }

  /**
   * 查询实名信息(同步方式)
   */
  public String queryRealNameStateSync() {
    // Returns null when there is no game data; otherwise passes the stored aas token and guest
    // flag to AasSDK.
    GameParams gameParams = PlatformData.getInstance().getGameData();
    if (gameParams != null) {
      return AasSDK.getInstance().queryRealNameStateSync(gameParams.getAasToken(), gameParams.getIsGuest());
    }
    return null;
  }

  /**
   * 查询是否实名成功
   */
  public String queryLastRealNameState() {
    return AasSDK.getInstance().queryLastRealNameState();
  }

  /**
   * 设置实名信息
   */
  public void setRealNameState(String realName, String idNumber, PlatformListener.ICertifyResultListener certifyListener) {
    OneSDKAASManager.getInstance().setRealNameState(realName, idNumber, certifyListener);
  }

  public int getUserAge() {
    return 0;
  }

  public void otherFunction(String functionName, String functionParam) {

  }

  public String syncOtherFunction(String functionName, String functionParam) {
    return "";
  }
}

/*
 * Listener that LYPlatform.setShowSdkUiListener accepts; that method here keeps none.
 */
package com.ly.sdk.base;

/**
 * Told when an SDK screen opens (true) or closes (false).
 */
public interface IShowSdkUiCallBack {
    void onShowingSdkUi(boolean showing);
}

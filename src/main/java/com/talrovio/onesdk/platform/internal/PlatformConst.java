/*
 * Compile-time string constants for the anti-addiction service (app id, secret, base address) and
 * for the lovesdk service address. javac copies such constants into every class that reads them,
 * so changing one means rebuilding those classes.
 */
package com.talrovio.onesdk.platform.internal;

/**
 * Service constants: the AAS and lovesdk hosts point at the stand-in backend on this machine
 * (stubs/backend), and the AAS app id and key are those that the shipped configs use.
 */
public class PlatformConst {
    /**
     * 防沉迷服务（迁移模式）
     */
    public static final String AAS_APPID = "5001";
    public static final String AAS_APPSECRET = "a40e1713d7ad31e6";
    public static final String AAS_DOMAIN = "http://127.0.0.1:18631/aas/v1/api";
    /**
     * lovesdk 验证服务
     */
    public static final String LOVESDK_DOMAIN = "http://127.0.0.1:18631/lovesdk/v1/api";
}

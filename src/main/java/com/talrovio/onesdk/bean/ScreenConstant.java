/*
 * Holds one process-wide set of safe-area insets. Each side stays 0 until setSafeArea stores new
 * values for readers to fetch through the getters.
 */
package com.talrovio.onesdk.bean;

public class ScreenConstant {

    private volatile static ScreenConstant mInstance;

    private int mSafeLeft = 0;
    private int mSafeTop = 0;
    private int mSafeRight = 0;
    private int mSafeBottom = 0;

    public static ScreenConstant getInstance(){
        if(mInstance == null){
            synchronized (ScreenConstant.class){
                if(mInstance == null){
                    mInstance = new ScreenConstant();
                }
            }
        }
        return mInstance;
    }

    public int getSafeBottom() {
        return mSafeBottom;
    }

    public int getSafeLeft() {
        return mSafeLeft;
    }

    public int getSafeRight() {
        return mSafeRight;
    }

    public int getSafeTop() {
        return mSafeTop;
    }

    /**
     *  设置安全区域
     *
     * @param safeLeft      左边
     * @param safeTop       顶部
     * @param safeRight     右边
     * @param safeBottom    底部
     */
    public void setSafeArea(int safeLeft,int safeTop,int safeRight,int safeBottom){

        // All four sides are replaced together and stored as given with no range check, so a
        // caller changing one side must pass the current values of the other three.
        this.mSafeLeft = safeLeft;
        this.mSafeTop = safeTop;
        this.mSafeRight = safeRight;
        this.mSafeBottom = safeBottom;
    }
}

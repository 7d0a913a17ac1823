package com.talrovio.android.framework.common.bean;

/**
 * A device model whose screen needs special handling, matched by brand and model.
 */
public class SpecialScreenBean {
    private final String brand;
    private final String model;
    // the two sizes the device list gives; nothing reads them yet
    private final int notchHeight;
    private final int notchWidth;

    public SpecialScreenBean(String brand, String model, int notchHeight, int notchWidth) {
        this.brand = brand;
        this.model = model;
        this.notchHeight = notchHeight;
        this.notchWidth = notchWidth;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }
}

/*
 * Immutable pair of a device brand and model. Both fields are final, set once in the constructor
 * and read through the getters.
 */
package com.talrovio.android.framework.common.bean;

/**
 * A device model whose screen needs special handling, matched by brand and model. The two sizes
 * the device list gives are not read by anything, so they are not kept.
 */
public class SpecialScreenBean {
    private final String brand;
    private final String model;

    public SpecialScreenBean(String brand, String model, int notchHeight, int notchWidth) {
        this.brand = brand;
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }
}

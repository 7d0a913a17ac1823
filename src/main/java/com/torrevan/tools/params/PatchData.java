/*
 * Holds one client id, fixed at construction; there is no setter.
 */
package com.torrevan.tools.params;

/**
 * Patch check request data: the client id the server looks the patch up by.
 */
public class PatchData {
    private String clientId = "";

    public PatchData(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}

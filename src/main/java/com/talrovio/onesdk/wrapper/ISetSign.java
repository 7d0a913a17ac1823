/*
 * A single method, so any request type can be signed through one call.
 */
package com.talrovio.onesdk.wrapper;

/**
 * A request that signs its own params; call setSign() after the signed fields are set.
 */
public interface ISetSign {
    void setSign();
}

/*
 * A single-method callback. Each caller decides what resultCode means and what type the payload
 * has.
 */
package com.rs.dhb.base.callback;

/**
 * Hands a result code and an optional payload back to the caller.
 */
public interface ResultCallback {
    void onResult(int resultCode, Object obj);
}

/*
 * Callback for request results; the caller's request code lets one listener handle several
 * requests.
 */
package com.rsung.dhbplugin.net;

/**
 * Receives the reply of a request on the main thread, told apart by the caller's request code.
 */
public interface NetworkListener {
    void networkSuccess(int requestCode, Object result);

    void networkFailure(int requestCode, Object result);
}

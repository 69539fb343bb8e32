package com.prilevio.app.api;

/**
 * Hears how a request ended, on the main thread: the answer's whole body, or its code with the
 * app's text for it.
 */
public interface ResponseCallback {
    void onSuccess(String response);

    void onFailure(String code, String message);
}

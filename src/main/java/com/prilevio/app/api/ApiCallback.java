package com.prilevio.app.api;

/**
 * Hears how a request ended, on the main thread: the answer's code and the text of its data, or
 * its code with the app's text for it.
 */
public interface ApiCallback {
    void onSuccess(int code, String data);

    void onFailure(String code, String message);
}

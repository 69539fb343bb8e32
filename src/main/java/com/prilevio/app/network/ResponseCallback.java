package com.prilevio.app.network;

/**
 * The old HTTP callback under this package's name: api.ResponseCallback.
 */
public interface ResponseCallback extends com.prilevio.app.api.ResponseCallback {
}

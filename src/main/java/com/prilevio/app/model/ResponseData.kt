package com.prilevio.app.model

/**
 * An answer of the server as this generation's Rx clients read it: its code, message and data.
 */
class ResponseData<T>(val code: String, val message: String?, val data: T)

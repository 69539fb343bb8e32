/*
 * Captures the WeChatUserInfo type so Gson can read it at runtime.
 */
package com.ixbeno.utils

import com.google.gson.reflect.TypeToken
import com.prilevio.app.model.WeChatUserInfo

class WeChatUserInfoTypeToken : TypeToken<WeChatUserInfo>()

package com.ixbeno.utils

import com.google.gson.reflect.TypeToken
import com.ixbeno.content.other.WeChatToken

class WeChatTokenTypeToken : TypeToken<WeChatToken>()

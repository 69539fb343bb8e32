/*
 * Lets Fuel parse a WeChat user info response by reading the body with Gson into WeChatUserInfo.
 */
package com.ixbeno.utils

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.prilevio.app.model.WeChatUserInfo
import java.io.Reader

class WeChatUserInfoDeserializer(private val gson: Gson) : ResponseDeserializable<WeChatUserInfo> {

    override fun deserialize(reader: Reader): WeChatUserInfo? = gson.fromJson(reader, WeChatUserInfoTypeToken().type)
}

/*
 * Lets Fuel parse a WeChat token response by reading the body with Gson into WeChatToken.
 */
package com.ixbeno.utils

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.prilevio.app.model.WeChatToken
import java.io.Reader

class WeChatTokenDeserializer(private val gson: Gson) : ResponseDeserializable<WeChatToken> {

    override fun deserialize(reader: Reader): WeChatToken? = gson.fromJson(reader, WeChatTokenTypeToken().type)
}

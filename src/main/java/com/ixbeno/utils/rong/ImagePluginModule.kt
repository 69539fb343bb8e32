package com.ixbeno.utils.rong

import io.rong.imkit.plugin.ImagePlugin

/** The chat's picture plugin, offered in every conversation. */
class ImagePluginModule : ImagePlugin()

package com.ixbeno.utils.rong

import io.rong.imkit.plugin.IPluginModule

/** The chat's picture plugin, offered in every conversation. */
class ImagePluginModule : IPluginModule

package com.ixbeno.utils.rong

import io.rong.imkit.plugin.IPluginModule

/** The chat's file plugin, offered in every conversation. */
class FilePluginModule : IPluginModule

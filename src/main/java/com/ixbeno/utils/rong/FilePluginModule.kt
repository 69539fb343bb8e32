package com.ixbeno.utils.rong

import io.rong.imkit.plugin.FilePlugin

/** The chat's file plugin, offered in every conversation. */
class FilePluginModule : FilePlugin()

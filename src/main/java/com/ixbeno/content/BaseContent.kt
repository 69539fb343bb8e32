package com.ixbeno.content

/**
 * The response DTOs' common root is the other generation's BaseContent (a Serializable marker):
 * one class under both names.
 */
typealias BaseContent = com.prilevio.app.model.BaseContent

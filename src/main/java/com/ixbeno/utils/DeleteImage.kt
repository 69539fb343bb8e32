/*
 * A plain data holder for an index, with no Mutation or ActionSink interface.
 */
package com.ixbeno.utils

data class DeleteImage(val index: Int)

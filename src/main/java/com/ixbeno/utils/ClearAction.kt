/*
 * A stateless singleton whose single instance is all it carries.
 */
package com.ixbeno.utils

object ClearAction

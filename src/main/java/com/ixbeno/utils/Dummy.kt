/*
 * Declares an empty singleton object with no members, supertypes or state.
 */
package com.ixbeno.utils

object Dummy

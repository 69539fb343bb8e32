/*
 * A stateless singleton with no interfaces, carrying nothing beyond its identity.
 */
package com.ixbeno.utils

object UpdateCoins

package com.torririx.base.model

/**
 * An account from a sign-in service: its id there, the name it gives and the service's type code.
 */
data class ThirdPartyAccount(val id: String, val name: String, val type: String, val activationCode: String = "")

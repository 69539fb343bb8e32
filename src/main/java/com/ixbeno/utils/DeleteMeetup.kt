/*
 * A plain data holder for one id string, with no interfaces.
 */
package com.ixbeno.utils

data class DeleteMeetup(val id: String)

/*
 * A plain class rather than a data class, so two instances are equal only by reference.
 */
package com.ixbeno.utils

import com.belnovia.Mutation
import com.ixbeno.ui.profile.record.UploadRecordStatus

class UploadRecordStatusChanged(val status: UploadRecordStatus): Mutation

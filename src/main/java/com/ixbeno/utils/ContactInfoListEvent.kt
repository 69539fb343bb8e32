package com.ixbeno.utils

import com.ixbeno.content.response.ContactInfo

/**
 * Posted when the user's contacts have been saved; [contactInfo] is the whole new list.
 */
data class ContactInfoListEvent(val contactInfo: List<ContactInfo>)

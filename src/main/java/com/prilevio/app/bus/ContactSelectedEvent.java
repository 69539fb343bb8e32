package com.prilevio.app.bus;

/**
 * Posted when a contact type is chosen: its index in the contact_info_type array.
 */
public class ContactSelectedEvent {
    private final int contactType;

    public ContactSelectedEvent(int contactType) {
        this.contactType = contactType;
    }

    public int getContactType() {
        return contactType;
    }
}

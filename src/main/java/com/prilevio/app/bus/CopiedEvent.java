package com.prilevio.app.bus;

/** The invite text was copied to the clipboard. */
public class CopiedEvent {
}

/*
 * Stand-in for the Seuic scanner SDK (com.seuic.scanner), a device library no registry serves.
 * ScannerKey: reads the scan trigger key of a Seuic handheld. There is no such key here, so
 * open() answers -1 (no device) and getKeyEvent() answers -1 (no event).
 */
package com.seuic.scanner;

public class ScannerKey {

	/** @return -1: no scan key device on this host */
	public static int open() {
		return -1;
	}

	/** @return -1: no key event (the device was never opened) */
	public static int getKeyEvent() {
		return -1;
	}
}

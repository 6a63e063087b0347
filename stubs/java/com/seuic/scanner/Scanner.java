/*
 * Stand-in for the Seuic scanner SDK (com.seuic.scanner), a device library no registry serves.
 * Scanner: the scan head of a Seuic handheld. There is no scan head here, so starting or stopping
 * a scan does nothing and no decode ever reaches a callback; scans reach the app through the
 * "com.android.scanner.userScan" broadcast instead.
 */
package com.seuic.scanner;

public class Scanner {

	public void startScan() {
		// 无扫描头
	}

	public void stopScan() {
		// 无扫描头
	}

	/** The app passes null to detach its callback; with no scan head none is ever called. */
	public void setDecodeCallBack(Object callBack) {
		// 无扫描头
	}
}

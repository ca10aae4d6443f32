/*
 * Stand-in for the handset's vibrator (Nokia UI API), which no registry serves. The emulated phone
 * has no vibrator, so this does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {
	public static void startVibra(int freq, long duration) {
	}
}

/*
 * Stand-in for the Nokia UI API's DeviceControl, which only a Nokia phone has.
 * Only the member that the game calls; it does nothing here (no backlight to keep on).
 */
package com.nokia.mid.ui;

public class DeviceControl {

	public static void setLights(int num, int level) {
	}
}

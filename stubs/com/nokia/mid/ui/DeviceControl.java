/*
 * Stand-in for the Nokia UI API's DeviceControl, which no package registry
 * serves: the emulator has no back light, so setLights does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }
}

/*
 * Seven states a device reading can be classified into, starting from Unknown.
 */
package br.com.raldaza.clinometer.level;

public enum DeviceOrientation {
    Unknown,
    ScreenSideUp,
    ScreenSideDown,
    PortraitRightSideUp,
    LandscapeRight,
    LandscapeLeft,
    PortraitUpSideDown
}

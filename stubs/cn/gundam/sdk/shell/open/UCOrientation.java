// Stand-in for the UC game SDK: the screen orientation of the SDK's own screens.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}

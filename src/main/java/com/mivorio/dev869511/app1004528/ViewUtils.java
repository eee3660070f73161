/*
 * A holder for the banner layout mode enum; it has no methods.
 */
package com.mivorio.dev869511.app1004528;

public final class ViewUtils {
    /**
     * How a banner is laid out; THIRD takes a third of the screen.
     */
    public enum OrientationMode {
        THIRD
    }
}

/*
 * Plain static fields, so every reader shares the one pair of values.
 */
package com.mivorio.dev869511.app1004528;

/**
 * The largest bitmap a hardware canvas accepts, recorded by MaxTextureSizeLinearLayout; 0 until
 * then.
 */
public final class TextureLimits {
    public static int maxWidth;
    public static int maxHeight;
}

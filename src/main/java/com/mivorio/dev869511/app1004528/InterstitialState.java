/*
 * Plain int codes that getState returns; showOrRun runs its action at once, on showing, on load,
 * or on the first of load and failure.
 */
package com.mivorio.dev869511.app1004528;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
public final class InterstitialState {
    public static final int RUN_IMMEDIATELY = 0;
    public static final int RUN_ON_SHOW = 1;
    public static final int RUN_ON_LOAD = 2;
    public static final int RUN_ON_LOAD_OR_FAIL = 3;
}

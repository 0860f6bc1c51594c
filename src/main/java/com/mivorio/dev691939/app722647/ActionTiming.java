package com.mivorio.dev691939.app722647;

/** When InterstitialHelperBase.showAdThen runs its task, as getAdState() returns it. */
final class ActionTiming {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int AFTER_CLOSE = 2;
    static final int AFTER_CLOSE_OR_FAIL = 3;
}

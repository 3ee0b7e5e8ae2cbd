package com.galdetor.mobile.am.constants;

/**
 * Framework switches.
 */
public class HConstant {
    /** Mlog and the base activities' lifecycle lines print only when this is true. */
    public static final boolean isCoreOutputlog = true;
}

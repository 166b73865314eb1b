package com.mz.config;

/**
 * Shared constants: an action string and its command types, image size limits, page size, intent
 * keys and request codes.
 */
public class AppConstants {

    public final static String ACTION_NEW_CMD = "com.mz.tour.newcmd";

    // cmd type
    public final static int CMD_EXIT_APP = 1;
    public final static int CMD_PAY_SUCCESS = 2;
    public final static int CMD_LOGIN_CHANGED = 3;

    // cmd subtype
    public final static int CMD_SUBTYPE_ONE = 1;

    public static final int IMAGE_WIDTH = 360;
    public static final int IMAGE_MAX_WIDTH = 500;
    public static final int IMAGE_MAX_HEIGHT = 500;

    public static final int PAGE_SIZE = 20;

    public static final String KEY_CMD_ID = "cmd_id";

    public static final String EXTRA_ARG = "arg";

    public static final int CODE_BASE = 100;
    /**
     * Request codes count up from CODE_BASE, so share is 100 and pay is 101.
     */
    public static final int CODE_SHARE = CODE_BASE;
    public static final int CODE_PAY = CODE_BASE + 1;
}

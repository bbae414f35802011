/*
 * Holds the integer codes that name event listeners and the events each listener reports. Each
 * LISTENER_ value marks a group, and the constants after it are that group's event codes. The
 * groups reuse small values, so an event code only has meaning together with its listener id.
 */
package com.briroto.android.lib;

public class GEP {
    /**
     * Listener ids start at 0x10002 (65538), above every event flag here. Event codes are powers
     * of two, so several can be combined and then tested with &; for example, PLATFORM_URL_INVITES
     * | PLATFORM_URL_TICKET = 3.
     */
    public static final int LISTENER_PLATFORM     = 0x10002;
    public static final int PLATFORM_URL_INVITES  = 1;
    public static final int PLATFORM_URL_TICKET   = 2;
    public static final int PLATFORM_URL_SCREEN   = 4;
    public static final int PLATFORM_URL_GROUPS   = 8;
    public static final int PLATFORM_NOTIFICATION = 16;
    public static final int PLATFORM_STANDALONE_USER_ADDED = 32;
    public static final int PLATFORM_STANDALONE_USER_REMOVED = 64;
    public static final int PLATFORM_LOGGING_ENABLED = 128;
    public static final int PLATFORM_LOGGING_DISABLED = 256;
    public static final int PLATFORM_DEVICE_REGISTERED = 512;
    public static final int PLATFORM_DEVICE_UNREGISTERED = 1024;
    public static final int PLATFORM_STATE_CHANGED = 2048;
    public static final int PLATFORM_USER_MESSAGE = 4096;
    public static final int PLATFORM_SHARING = 8192;
    public static final int PLATFORM_NOT_SHARING = 16384;
    public static final int PLATFORM_WRONG_SERVER = 32768;

    public static final int LISTENER_PERSONS      = 0x10003;

    public static final int LISTENER_CALENDAR     = 0x10004;
    public static final int CALENDAR_CHANGED      = 1;

    public static final int LISTENER_PUSH         = 0x10006;
    public static final int PUSH_INVITE           = 1;
    public static final int PUSH_GROUP            = 2;
    public static final int PUSH_VIEWER           = 4;
    public static final int PUSH_DATA_VALUE       = 8;
    public static final int PUSH_REFRESH          = 16;
    public static final int PUSH_ECHO             = 32;
    public static final int PUSH_SYNC             = 64;

    public static final int LISTENER_MESSAGES     = 0x10007;
    public static final int MESSAGES_RECEIVED     = 1;

    public static final int LISTENER_RPC          = 0x10008;
    public static final int RPC_FAVORITES_READY   = 1;
    public static final int RPC_INVITE_READY      = 2;

    /**
     * Belongs to no listener group and equals 1, like MESSAGES_RECEIVED and CALENDAR_CHANGED.
     */
    public static final int SEARCH_COMPLETED      = 1;
}

/*
 * Names the build type used by default, the app-store release.
 */
package com.IXTENO;

public final class BuildInfo {
    public static final BuildType DEFAULT = BuildType.APP_STORE_RELEASE;
}

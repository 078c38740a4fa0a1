/*
 * Stand-in for Umeng share (com.umeng.socialize), whose platforms are not reachable here:
 * global share settings.
 */
package com.umeng.socialize;

public class Config {
    /** Whether a share opens the platform's editor first. */
    public static boolean OpenEditor = false;
}

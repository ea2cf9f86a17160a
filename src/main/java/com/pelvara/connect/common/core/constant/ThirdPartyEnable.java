/*
 * Enable flag strings for each third-party service; all seven are "1", so a value that matches one
 * matches every other.
 */
package com.pelvara.connect.common.core.constant;

public class ThirdPartyEnable {
    public static final String SPOTIFY = "1";
    public static final String KKBOX = "1";
    public static final String ACCU = "1";
    public static final String FLICKR = "1";
    public static final String GOOGLE_CALENDAR = "1";
    public static final String MICROSOFT = "1";
    public static final String YOUTUBE = "1";
}

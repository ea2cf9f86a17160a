/*
 * Two groups of third-party type strings: capitalized display names with spaces, and lowercase
 * payload type tags.
 */
package com.pelvara.connect.common.core.config;

public interface IThirdPartyConfiguration {
    String THIRDPARTY_TYPE_SPOTIFY_PREMIUM = "Spotify Premium";
    String THIRDPARTY_TYPE_GOOGLE = "Google";
    String THIRDPARTY_TYPE_MICROSOFT = "Microsoft";
    String THIRDPARTY_TYPE_ACCU_PAYLOAD_TYPE = "accu";
    String THIRDPARTY_TYPE_FLICKR_PAYLOAD_TYPE = "flickr";
    /**
     * The Spotify Premium payload tag is "spotify", not the display name, so each comparison must
     * use the matching group.
     */
    String THIRDPARTY_TYPE_SPOTIFY_PREMIUM_PAYLOAD_TYPE = "spotify";
    String THIRDPARTY_TYPE_DROPBOX_PAYLOAD_TYPE = "dropbox";
    String THIRDPARTY_TYPE_GOOGLE_PAYLOAD_TYPE = "google";
    String THIRDPARTY_TYPE_MICROSOFT_PAYLOAD_TYPE = "microsoft";
    String THIRDPARTY_TYPE_FMA_PAYLOAD_TYPE = "fma";
    String THIRDPARTY_TYPE_FACEBOOK_PAYLOAD_TYPE = "facebook";
}

/*
 * Fixed values for Flickr photo and tag requests and Spotify client setup, plus one int,
 * EMAIL_ABBREVIATION_LENGTH; all others are strings.
 */
package com.pelvara.connect.common.core;

public interface IConstant {
    //=========================================================
    //Internet protocol
    //=========================================================
    String FLICKR_API_KEY = "YOUR_FLICKR_API_KEY";
    String FLICKR_FORMAT = "json";
    String FLICKR_CALLBACK = "1";
    String FLICKR_METHOD_IMAGE = "flickr.photos.search";
    String FLICKR_METHOD_TAG = "flickr.tags.getHotList";
    String FLICKR_EXTRAS = "url_m";
    /**
     * Page number and page size are kept as strings like the other request values, and both are 1.
     */
    String FLICKR_PER_PAGE = "1";
    String FLICKR_PAGE = "1";
    String FLICKR_TAGS = "focuspocus";
    String SPOTIFY_REDIRECT_URI = "remote://";
    String SPOTIFY_CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    int EMAIL_ABBREVIATION_LENGTH = 5;
}

package com.pelvara.connect.utils.ga.constant;

/**
 * Analytics parameter values; only name() is logged.
 */
public class Param {

    public enum YoutubeChannel {
        PERFER_YOUTUBE_CUSTOM,
        PERFER_YOUTUBE_PREDEFINE
    }

    public enum MusicFunctionStatus {
        MUSIC_FUNCTION_IS_ACTIVATE,
        MUSIC_FUNCTION_IS_INACTIVATE
    }
}

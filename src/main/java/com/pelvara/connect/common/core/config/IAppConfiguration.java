/*
 * Names the asset properties file and the keys for the host addresses, repository and projector
 * port stored in it.
 */
package com.pelvara.connect.common.core.config;

public interface IAppConfiguration {
    String CONFIG_FILE = "app.config";

    String HOST_SERVER = "host_server";
    String HOST_APISERVER = "host_apiserver";
    String HOST_S3 = "host_s3";
    String HOST_ACCU = "host_accu";
    String HOST_FLICKR = "host_flickr";
    String HOST_SPOTIFY = "host_spotify";
    String HOST_SPOTIFY_AUTH = "host_spotify_auth";
    String HOST_GOOGLE = "host_google";
    String HOST_GOOGLE_CLOUD_FUNCTION = "host_google_cloud_function";
    String HOST_GRAPH_MICROSOFT = "host_graph_microsoft";
    String HOST_LOGIN_MICROSOFT = "host_login_microsoft";
    String REPOSITORY_USER_MANUAL = "repository_user_manual";
    String HOST_MQTT = "host_mqtt";
    String HOST_PROJECTOR = "host_projector";
    /**
     * Its value is text in the file; reading it as a number needs a numeric getter such as
     * ConfigurationLoader.getInt.
     */
    String PROJECTOR_PORT = "projector_port";
}

package com.pelvara.connect.model.google;

import java.util.List;

/**
 * One page of drive/v3/files. nextPageToken is absent on the last page.
 */
public class GoogleDriveImageList {
    private String nextPageToken;
    private List<File> files;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<File> getFiles() {
        return files;
    }

    public static class File {
        private String id;

        public String getId() {
            return id;
        }
    }
}

/*
 * Holds a type string and a list of songs, and each song carries only an int id.
 */
package com.pelvara.connect.model.fma;

import java.util.List;

public class Genres {

    private String type;
    private List<Song> songs;

    public List<Song> getSongs() {
        return songs;
    }

    public String getType() {
        return type;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Song is a non-static inner class, so creating one in Java code requires an enclosing Genres
     * instance.
     */
    public class Song {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

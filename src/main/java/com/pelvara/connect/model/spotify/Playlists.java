/*
 * Gson model of one page of playlists, each item carrying a name and a uri.
 */
package com.pelvara.connect.model.spotify;

import java.util.List;

/**
 * One page of v1/me/playlists. total counts every playlist, limit is the page size.
 */
public class Playlists {
    /**
     * For example, total 45 with limit 20 needs three pages to cover every playlist: 20, 20, then
     * 5.
     */
    private int total;
    private int limit;
    private List<Item> items;

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * The setters on items and name let callers replace the list or rename an entry after parsing.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {
        private String name;
        private String uri;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUri() {
            return uri;
        }
    }
}

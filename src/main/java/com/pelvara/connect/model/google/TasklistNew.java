/*
 * Gson model of a set of task lists, each with an id and a title.
 */
package com.pelvara.connect.model.google;

import java.util.List;

/**
 * Answer of tasks/v1/users/@me/lists: the user's task lists.
 */
public class TasklistNew {
    /**
     * Null when the answer has no items key.
     */
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

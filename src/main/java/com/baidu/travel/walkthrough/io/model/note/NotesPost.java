/*
 * Holds one post of a note as a list of cells, each a title, a text or an image cell, all carrying
 * the post id. The setters return the cell itself, so a cell can be built in one chained
 * expression. setPid returns PostCell, though, so a subclass setter can't follow it without a
 * cast: new TextCell().setContent(text).setPid(pid) compiles, but the reverse order does not.
 */
package com.baidu.travel.walkthrough.io.model.note;

import java.util.ArrayList;
import java.util.List;

/**
 * One post (page) of a note, cut into cells: its title, texts and pictures.
 */
public class NotesPost {
    public String pid;
    public String[] steps;
    /**
     * Starts empty rather than null, so callers can add cells of any subclass below straight away.
     */
    public List<PostCell> cells = new ArrayList<PostCell>();

    public static class PostCell {
        public String pid;

        public PostCell setPid(String pid) {
            this.pid = pid;
            return this;
        }
    }

    public static class TitleCell extends PostCell {
        public String title;
        public String route;

        public TitleCell setTitle(String title) {
            this.title = title;
            return this;
        }

        public TitleCell setRoute(String route) {
            this.route = route;
            return this;
        }
    }

    public static class TextCell extends PostCell {
        public String content;

        public TextCell setContent(String content) {
            this.content = content;
            return this;
        }
    }

    public static class ImageCell extends PostCell {
        public String picId;
        public String picUrl;
        public String picLargeUrl;
        public String picTitle;
        public String picLocation;
        public int picWidth;
        public int picHeight;

        public ImageCell setPicId(String picId) {
            this.picId = picId;
            return this;
        }

        public ImageCell setPicUrl(String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        public ImageCell setPicLargeUrl(String picLargeUrl) {
            this.picLargeUrl = picLargeUrl;
            return this;
        }

        public ImageCell setPicTitle(String picTitle) {
            this.picTitle = picTitle;
            return this;
        }

        public ImageCell setPicLocation(String picLocation) {
            this.picLocation = picLocation;
            return this;
        }

        /** Sizes in pixels as the service sends them; 0 where unknown. */
        public ImageCell setPicSize(String width, String height) {
            // With "640" and "abc" the image gets width 640 and height 0; each value is parsed on
            // its own.
            picWidth = toInt(width);
            picHeight = toInt(height);
            return this;
        }

        /**
         * Integer.parseInt throws NumberFormatException on null, empty, padded, decimal or
         * out-of-range text such as " 640" or "12.5"; all of these become 0.
         */
        private static int toInt(String value) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}

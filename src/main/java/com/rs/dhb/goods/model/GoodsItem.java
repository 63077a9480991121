/*
 * Only the enclosing name for its nested tag type. GoodsItem itself declares no fields.
 */
package com.rs.dhb.goods.model;

/**
 * A goods item of a list.
 */
public class GoodsItem {

    /**
     * A tag shown before the goods name: its text and background colour (hex, no '#').
     */
    public static class GoodsNewType {
        private String tags_name;
        /**
         * Stored without '#', so it must be added before the value goes to Color.parseColor; for
         * example "FF0000" becomes "#FF0000".
         */
        private String tags_color;

        public String getTags_name() {
            return tags_name;
        }

        public void setTags_name(String tags_name) {
            this.tags_name = tags_name;
        }

        public String getTags_color() {
            return tags_color;
        }

        public void setTags_color(String tags_color) {
            this.tags_color = tags_color;
        }
    }
}

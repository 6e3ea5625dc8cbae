/*
 * Holds the decoded student offer answer: a numeric status and a list of offers, each with id,
 * title, description and read flag as strings. Gson fills the private fields by name, so the JSON
 * keys must be status, result, id, title, desc and isread. The ResultBean constructor also
 * rebuilds offers from cached rows.
 */
package com.ralnetor.kinsschool.model;

import java.util.ArrayList;

public class SpecialOffer {

    private int status;
    /**
     * Stays null when the JSON has no result key.
     */
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String title;
        private String desc;
        private String isread;

        public ResultBean(String id, String title, String desc, String isread) {
            this.id = id;
            this.title = title;
            this.desc = desc;
            this.isread = isread;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIsread() {
            return isread;
        }
    }
}

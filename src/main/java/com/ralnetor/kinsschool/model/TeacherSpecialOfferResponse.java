/*
 * Holds the decoded teacher offer answer: a numeric status and a list of offers whose id,
 * messagetitle, messagedesc and isread strings Gson fills by field name. Unlike the student bean,
 * it has no field-taking constructor or setters, so its values come only from JSON.
 */
package com.ralnetor.kinsschool.model;

import java.util.ArrayList;

public class TeacherSpecialOfferResponse {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String messagetitle;
        private String messagedesc;
        private String isread;

        public String getId() {
            return id;
        }

        public String getMessagetitle() {
            return messagetitle;
        }

        public String getMessagedesc() {
            return messagedesc;
        }

        public String getIsread() {
            return isread;
        }
    }
}

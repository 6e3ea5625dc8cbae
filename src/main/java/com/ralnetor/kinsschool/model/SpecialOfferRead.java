/*
 * Answer to marking a student offer read: only a status, filled by Gson as a string.
 */
package com.ralnetor.kinsschool.model;

public class SpecialOfferRead {

    private String status;

    public String getStatus() {
        return status;
    }
}

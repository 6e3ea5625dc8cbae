/*
 * Answer to marking a teacher offer read: only a status, filled by Gson as a string.
 */
package com.ralnetor.kinsschool.model;

public class TeacherMessageRead {

    private String status;

    public String getStatus() {
        return status;
    }
}

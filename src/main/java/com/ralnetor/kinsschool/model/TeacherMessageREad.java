package com.ralnetor.kinsschool.model;

public class TeacherMessageREad {

    private String status;

    public String getStatus() {
        return status;
    }
}

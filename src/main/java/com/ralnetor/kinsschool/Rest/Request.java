/*
 * Declares the Retrofit calls to the school service. Every call is a GET on the same relative
 * "api" path, resolved against the client's base URL, which must end in a slash. The operation is
 * chosen by the "action" query value the caller passes, and student, school, teacher or offer ids
 * go along as further query parameters.
 */
package com.ralnetor.kinsschool.Rest;

import com.ralnetor.kinsschool.model.SpecialOffer;
import com.ralnetor.kinsschool.model.SpecialOfferRead;
import com.ralnetor.kinsschool.model.TeacherMessageRead;
import com.ralnetor.kinsschool.model.TeacherSpecialOfferResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Request {

    @GET("api")
    Call<SpecialOffer> getSpecialOffer(@Query("action") String action, @Query("studentid") String studentId);

    /**
     * Asks by school id instead of student id, so no signed-in student is needed.
     */
    @GET("api")
    Call<SpecialOffer> getSpecialOfferPublic(@Query("action") String action, @Query("schoolid") String schoolId);

    /**
     * The answer carries only a status.
     */
    @GET("api")
    Call<SpecialOfferRead> SpecialOfferRead(@Query("action") String action, @Query("studentid") String studentId,
                                            @Query("offerid") String offerId);

    @GET("api")
    Call<TeacherSpecialOfferResponse> getTeacherSpecialOffer(@Query("action") String action, @Query("tid") String tid);

    @GET("api")
    Call<TeacherMessageRead> getOfferRead(@Query("action") String action, @Query("tid") String tid,
                                          @Query("offerid") String offerId);
}

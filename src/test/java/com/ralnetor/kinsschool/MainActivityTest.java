/*
 * Checks the screen choice. With only a student id stored, the student offers screen opens; once a
 * teacher id is stored too, the teacher screen opens. The intent's unread flag must reach the
 * fragment, and each screen must fill its list from the service: three student rows and two
 * teacher rows.
 */
package com.ralnetor.kinsschool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.ralnetor.kinsschool.fragments.SpecialOfferFragment;
import com.ralnetor.kinsschool.fragments.SpecialOfferTeacherFragment;

import org.junit.Test;

public class MainActivityTest extends ServiceTest {

    @Test
    public void opensTheSignedInUsersOffers() throws Exception {
        signIn("id", "101");
        SpecialOfferFragment student = (SpecialOfferFragment) launch(false);
        assertFalse(student.getArguments().getBoolean("unread"));
        await(() -> rows(student.listView).size() == 3);

        // The student id from before stays stored, so this also proves that tid takes precedence.
        signIn("tid", "201");
        Fragment teacher = launch(true);
        assertTrue(teacher instanceof SpecialOfferTeacherFragment);
        assertTrue(teacher.getArguments().getBoolean("unread"));
        await(() -> rows(((SpecialOfferTeacherFragment) teacher).listView).size() == 2);
    }
}

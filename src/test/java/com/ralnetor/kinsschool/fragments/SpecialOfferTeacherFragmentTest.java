/*
 * Exercises the teacher offers screen. Its progress dialog must close when the rows arrive, or
 * when the screen goes away before any answer. The list must show unread offers first, and opening
 * an offer must show a dialog and then move the offer to the end as read. An empty answer, an HTTP
 * error or a stopped service must each show the no-result alert.
 */
package com.ralnetor.kinsschool.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.ralnetor.kinsschool.R;
import com.ralnetor.kinsschool.ServiceTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class SpecialOfferTeacherFragmentTest extends ServiceTest {

    private static final List<String> UNREAD_FIRST = Arrays.asList("Training day", "Staff lunch");

    @Test
    public void listsTheTeachersOffersAfterTheProgressDialog() throws Exception {
        signIn("tid", "201");
        SpecialOfferTeacherFragment gone;
        // The service's answer method is synchronized on the service, so holding this lock keeps
        // the first request unanswered until the fragment has been removed.
        synchronized (service) { // the service answers once the screen is gone
            gone = (SpecialOfferTeacherFragment) launch(true);
            gone.getFragmentManager().beginTransaction().remove(gone).commit();
            gone.getFragmentManager().executePendingTransactions();
        }
        // Removing the fragment alone must have closed its dialog, since no answer had come yet.
        assertFalse(gone.progress.isShowing());
        SpecialOfferTeacherFragment fragment = (SpecialOfferTeacherFragment) launch(true);
        // The new screen's dialog must have been shown while loading and must close once the rows
        // arrive.
        assertTrue(ShadowDialog.getShownDialogs().contains(fragment.progress));
        await(() -> rows(fragment.listView).equals(UNREAD_FIRST));
        assertFalse(fragment.progress.isShowing());
    }

    @Test
    public void openingAnOfferShowsItAndMarksItRead() throws Exception {
        signIn("tid", "201");
        SpecialOfferTeacherFragment fragment = (SpecialOfferTeacherFragment) launch(true);
        await(() -> rows(fragment.listView).equals(UNREAD_FIRST));

        // Row 0 is Training day.
        fragment.listView.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Training day", shadowOf(dialog).getTitle());
        assertEquals("Half price courses", ((TextView) dialog.findViewById(R.id.dialog_info)).getText().toString());

        // Once the read call succeeds, the refreshed list puts Training day last.
        await(() -> rows(fragment.listView).equals(Arrays.asList("Staff lunch", "Training day")));

        // Every toffer call now answers 500, so the refresh after this click and the next launch
        // must each show the no-result alert.
        service.failing = "toffer";
        fragment.listView.performItemClick(null, 0, 0);
        awaitNoResult();
        launch(false);
        awaitNoResult();
    }

    @Test
    public void noResultClearsTheListAndSaysSo() throws Exception {
        // Teacher 999 gets no offers from the service, so the list must stay empty.
        signIn("tid", "999");
        SpecialOfferTeacherFragment fragment = (SpecialOfferTeacherFragment) launch(false);
        awaitNoResult();
        assertTrue(rows(fragment.listView).isEmpty());

        // With the server stopped, the request fails outright and must give the same alert.
        service.stop();
        launch(false);
        awaitNoResult();
    }
}

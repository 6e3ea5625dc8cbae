/*
 * Exercises the student offers screen against the local service. It checks the signed-in list with
 * unread offers first, the portal page in the web view, and a pull that reloads it. It also covers
 * a guest's public list and offline reuse of saved offers without duplicates. Opening an offer
 * must show a dialog with a link and then move the offer to the end as read. An empty answer, an
 * HTTP error or a stopped service must each show the no-result alert.
 */
package com.ralnetor.kinsschool.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralnetor.kinsschool.R;
import com.ralnetor.kinsschool.ServiceTest;
import com.ralnetor.kinsschool.utility.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class SpecialOfferFragmentTest extends ServiceTest {

    /**
     * The order student 101 sees before opening any offer; opening one moves it to the end.
     */
    private static final List<String> UNREAD_FIRST = Arrays.asList("Summer camp", "Uniform sale", "Book fair");

    /**
     * Sends one touch event at x 50 and the given y straight to the swipe layout, with down time
     * and event time both set to now.
     */
    private static void pull(SpecialOfferFragment fragment, int action, float y) {
        long now = SystemClock.uptimeMillis();
        fragment.swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Test
    public void listsTheStudentsOffersAndThePortalPage() throws Exception {
        signIn("id", "101");
        SpecialOfferFragment fragment = (SpecialOfferFragment) launch(true);
        await(() -> rows(fragment.listView).equals(UNREAD_FIRST));

        assertEquals("https://portal.example/PublicMessage/Default.aspx",
                shadowOf(fragment.webView).getLastLoadedUrl());
        // A 290-pixel drag down from the top passes the touch slop, so releasing it makes the
        // layout call onRefresh. The fragment's listener is expected to reload the web view once.
        pull(fragment, MotionEvent.ACTION_DOWN, 10);
        pull(fragment, MotionEvent.ACTION_MOVE, 300);
        pull(fragment, MotionEvent.ACTION_UP, 300);
        assertEquals(1, shadowOf(fragment.webView).getReloadInvocations());
    }

    @Test
    public void aGuestGetsTheSchoolsPublicOffers() throws Exception {
        SpecialOfferFragment fragment = (SpecialOfferFragment) launch(true);
        // With no sign-in, the screen lists the school's public offers, in an order different from
        // the student's.
        await(() -> rows(fragment.listView).equals(Arrays.asList("Book fair", "Summer camp", "Uniform sale")));
    }

    @Test
    public void offlineListsTheSavedOffersOnce() throws Exception {
        signIn("id", "101");
        // Two online loads save the same three offers twice. The expected offline list of three
        // rows shows the (id, studentid) key kept them from doubling.
        for (int i = 0; i < 2; i++) {
            SpecialOfferFragment online = (SpecialOfferFragment) launch(true);
            await(() -> rows(online.listView).equals(UNREAD_FIRST));
        }
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes Connectivity.isConnected false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        SpecialOfferFragment offline = (SpecialOfferFragment) launch(true);
        // Offline, no await is used: the toast and the saved rows must be there as soon as the
        // launch returns.
        assertEquals(Utils.no_internet, ShadowToast.getTextOfLatestToast());
        assertEquals(UNREAD_FIRST, rows(offline.listView));
    }

    @Test
    public void openingAnOfferShowsItAndMarksItRead() throws Exception {
        signIn("id", "101");
        SpecialOfferFragment fragment = (SpecialOfferFragment) launch(true);
        await(() -> rows(fragment.listView).equals(UNREAD_FIRST));

        // Row 0 is Summer camp.
        fragment.listView.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Summer camp", shadowOf(dialog).getTitle());
        TextView info = dialog.findViewById(R.id.dialog_info);
        assertEquals("Book by June on the portal", info.getText().toString());
        // The description holds a URL span, and a LinkMovementMethod is needed to make that link
        // clickable.
        URLSpan link = ((Spanned) info.getText()).getSpans(0, info.length(), URLSpan.class)[0];
        assertEquals("http://portal.example/camp", link.getURL());
        assertTrue(info.getMovementMethod() instanceof LinkMovementMethod);

        // Once the read call succeeds, the refreshed list puts Summer camp last.
        await(() -> rows(fragment.listView).equals(Arrays.asList("Uniform sale", "Book fair", "Summer camp")));

        // From here every SPECIALOFFER call answers 500. The list refresh after this click and a
        // new launch must each end in the no-result alert.
        service.failing = "SPECIALOFFER";
        fragment.listView.performItemClick(null, 0, 0);
        awaitNoResult();
        launch(false);
        awaitNoResult();
    }

    @Test
    public void noResultClearsTheListAndSaysSo() throws Exception {
        // Student 999 gets no offers from the service, so the list must stay empty.
        signIn("id", "999");
        SpecialOfferFragment fragment = (SpecialOfferFragment) launch(false);
        awaitNoResult();
        assertTrue(rows(fragment.listView).isEmpty());

        // With the server stopped, the request fails outright and must give the same alert.
        service.stop();
        launch(false);
        awaitNoResult();
    }
}

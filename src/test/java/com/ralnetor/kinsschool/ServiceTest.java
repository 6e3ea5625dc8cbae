/*
 * Base for the screen tests. Each test runs under Robolectric against a fresh local school service
 * whose URL goes into the "school.url" property, and the service is stopped afterwards. The
 * helpers store a sign-in key, launch MainActivity with an unread extra and return the fragment it
 * added, and poll the main looper until a condition holds. They also read a list's rows as text
 * and wait for the no-result alert.
 */
package com.ralnetor.kinsschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.kinsschool.utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import schoolservice.SchoolService;

@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {

    protected SchoolService service;

    @Before
    public void startService() throws Exception {
        service = new SchoolService();
        // ApiClient reads this property on every getClient call, so clients built after this point
        // use the test's service.
        System.setProperty("school.url", service.url());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * commit writes at once, so the next launch already sees the key.
     */
    protected static void signIn(String key, String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).edit()
                .putString(key, id).commit();
    }

    protected static Fragment launch(boolean unread) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("unread", unread);
        // setup() takes the activity through create, start and resume; the fragment is then looked
        // up in the content container it was added to.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, about 5 seconds in all. Each round runs tasks queued
        // on the main looper, such as Retrofit callbacks posted by ApiClient's executor. A
        // condition still false at the end fails the test through the assert.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        // A list without an adapter gives no rows. Each row comes from the adapter's getView with
        // no recycled view, so the texts are what the adapters display.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, listView)).getText().toString());
        }
        return rows;
    }

    protected static void awaitNoResult() throws InterruptedException {
        await(() -> {
            // Matches only a showing alert with Utils.no_result as its message; String.valueOf
            // copes with a null message.
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && alert.isShowing()
                    && Utils.no_result.equals(String.valueOf(shadowOf(alert).getMessage()));
        });
        // Dismissing it makes a later awaitNoResult in the same test wait for a new alert instead
        // of passing on this one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }
}

package com.sytanix.makemoneyonline;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanix.makemoneyonline.Mainactivity.MainActivity;

import org.junit.Test;

/**
 * The start (README): the host's part only. Starts the blog API stand-in, points the app at it,
 * builds MainActivity, runs its loopers until page one has loaded and prints what the list shows.
 * Not part of the default test run (its name does not end in Test).
 */
public class StartApp extends AppTestBase {

    /**
     * Nothing is asserted: this prints title, date and views for each row of page one.
     */
    @Test
    public void start() {
        MainActivity activity = startMain().get();
        ListView list = postList(activity);
        System.out.println("MainActivity, against " + server.baseUrl() + ":");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.date)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.viewsl)).getText());
        }
    }
}

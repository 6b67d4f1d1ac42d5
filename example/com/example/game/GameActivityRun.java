/*
 * Runs the example game under Robolectric and prints what the resulting dialog shows. It reads the
 * server URL from the app's resources, starts SdkServer on that URL's port, drives GameActivity
 * through setup, drains the main looper and prints the text of the latest dialog's views.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Runs the example game under Robolectric, the Android host here, with the server stand-in started.
@RunWith(RobolectricTestRunner.class)
public class GameActivityRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Looks the resource up by name, so the string only has to exist under the name
        // sdk_server_url in the app package.
        String url = app.getString(app.getResources().getIdentifier("sdk_server_url", "string", app.getPackageName()));
        // Only the port is taken from the URL. For example, a URL ending in ":8080/" starts the
        // server on 8080, and a URL with no explicit port gives -1.
        SdkServer.start(Uri.parse(url).getPort());
        System.out.println("Server stand-in on " + url);
        Robolectric.buildActivity(GameActivity.class).setup();
        // Idling the main looper runs the tasks posted during setup, so any dialog they show
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog shown: " + (dialog != null && dialog.isShowing()));
        print(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints each visible TextView's text, or its hint when
     * the text is empty. Only TextViews are checked for visibility, so a hidden ViewGroup is still
     * descended into, and views that are neither kind are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

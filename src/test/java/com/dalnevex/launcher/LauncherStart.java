/*
 * Boots the app through the boot broadcast, starts the activity that broadcast asks for, and lets
 * the main looper run the update. It then prints the sidebar categories with the chosen one in
 * brackets, each grid channel with its first name and stored icon file or "placeholder", the four
 * programme lines and any open dialog's title. Nothing is asserted; the printed text is the
 * result.
 */
package com.dalnevex.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The start (README): boots the launcher as Android does, against the stand-in config server, and
// prints what the main screen shows. Left out of the default test run.
@RunWith(RobolectricTestRunner.class)
public class LauncherStart extends LauncherTest {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher's own receiver picks this up and starts MainActivity; idle lets it run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Built from the started intent so the activity sees the same flags and extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        idle();
        StringBuilder screen = new StringBuilder("Categories:");
        Adapter categories = main.sidebar.getAdapter();
        for (int i = 0; i < categories.getCount(); i++) {
            // selectedIndex marks which sidebar row is chosen.
            screen.append(i == main.selectedIndex ? " [" + categories.getItem(i) + "]" : " " + categories.getItem(i));
        }
        screen.append("\nChannels:");
        Adapter channels = main.channelGrid.getAdapter();
        for (int i = 0; i < channels.getCount(); i++) {
            ChannelInfo ci = (ChannelInfo) channels.getItem(i);
            // The icon is stored under the last part of its address, so its presence is checked
            // under that name; an empty icon prints "placeholder".
            String icon = ChannelInfo.baseName(ci.icon);
            screen.append("\n  ").append(ci.channelId).append(' ').append(ci.displayNames.get(0)).append("  icon: ")
                    .append(!icon.isEmpty() && main.getFileStreamPath(icon).isFile() ? icon : "placeholder");
        }
        screen.append("\nProgrammes:");
        for (CharSequence line : new CharSequence[] {main.programText1.getText(), main.programText2.getText(),
                main.programText3.getText(), main.programText4.getText()}) {
            // Newlines inside a programme line become spaces so each stays on one output line.
            screen.append("\n  ").append(line.toString().replace('\n', ' '));
        }
        // Reports a dialog only while it is open, such as a failed download.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("\nDialog: ").append(shadowOf(dialog).getTitle());
        }
        System.out.println(screen);
    }
}

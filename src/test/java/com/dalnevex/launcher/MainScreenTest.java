/*
 * Drives MainActivity and SettingsActivity on Robolectric against the local config server: the
 * first update and its failures, resuming the last channel, the sidebar's choice of grid contents,
 * category and boot passwords, icons, and saving settings. Views are read straight from the
 * activity's fields and adapters. Because LauncherTest runs AsyncTasks in line and idle drains the
 * looper, each step's effects are visible at once.
 */
package com.dalnevex.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends LauncherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String message(Dialog dialog) {
        // The whole visible text of a dialog's window, used for progress messages that are not a
        // title.
        return shadowOf(dialog.getWindow().getDecorView()).innerText();
    }

    static String names(Adapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Channels print as their ids and categories as their text, so a grid or sidebar
            // compares as one string.
            names.append(item instanceof ChannelInfo ? ((ChannelInfo) item).channelId : item).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void bootStartsMainActivityInANewTask() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Starting from a receiver outside an activity needs a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void firstUpdateLoadsConfigEpgAndIcons() {
        MainActivity main = startMain();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is left with its final message and closed.
        assertTrue(message(progress).contains("Setup complete!"));
        assertFalse(progress.isShowing());
        // The config's version is stored only after config, EPG and icons all loaded.
        assertEquals("3", prefs().getString("VersionNumber", ""));
        // The channel categories sit between All and the three fixed entries, ordered by their
        // lowest channel.
        assertEquals("All News Movies Favourites Protected Skipped", names(main.sidebar.getAdapter()));
        assertEquals("1 2 3 4 5", names(main.channelGrid.getAdapter()));
        assertEquals("Morning News\n00:00", main.programText1.getText().toString());
        assertEquals("Sport Desk\n08:30", main.programText4.getText().toString());
        // The icon is saved under the last part of its address.
        assertTrue(main.getFileStreamPath("4.png").isFile());
    }

    static void assertUpdateFails() {
        // Each call starts a new MainActivity, which tries the update again.
        startMain();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        assertEquals("Download failed", shadowOf(failed).getTitle().toString());
        // The dialog's positive button closes it.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(failed.isShowing());
        // A failed update leaves the stored version at 3, so the next start tries again.
        assertEquals("3", prefs().getString("VersionNumber", ""));
    }

    @Test
    public void failedUpdateKeepsVersionAndChannels() throws Exception {
        server.stop();
        // Only shows that an alert appears without any stored data; the real cases follow.
        startMain(); // first start, server down: no channels stored yet
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        server = new ConfigServer(CONTENT).route();
        startMain();
        // version 4 of the sample content
        Path root = tmp.newFolder().toPath();
        // Files.walk visits a directory before its contents, so copying a directory first creates
        // it for the files after it.
        try (Stream<Path> files = Files.walk(CONTENT.toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, root.resolve(CONTENT.toPath().relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path config = root.resolve("android/config.xml");
        // A higher version makes the next start try a full update from this copy.
        Files.writeString(config, Files.readString(config).replace("<version>3<", "<version>4<"));
        server.stop();
        assertUpdateFails(); // server down
        // The channels from version 3 stay after the failure.
        assertEquals(5, EpgDatabase.getAllChannels().size());
        server = new ConfigServer(root.toFile()).route();
        Path epg = root.resolve("android/epg.zip");
        Path saved = Files.move(epg, root.resolve("saved.zip"));
        // The copy is served with its EPG archive moved away.
        assertUpdateFails(); // EPG missing
        assertEquals(5, EpgDatabase.getAllChannels().size());
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(epg))) {
            zip.putNextEntry(new ZipEntry("epg.xml"));
            // Ends inside an open element, so the parser fails and reports incomplete.
            zip.write("<tv><channel id=\"1\"><display-name>One</display-name></channel><programme".getBytes("UTF-8"));
        }
        assertUpdateFails(); // EPG cut short
        Files.move(saved, epg, StandardCopyOption.REPLACE_EXISTING);
        Files.delete(root.resolve("android/icons/2.png"));
        // The full EPG is back, but one icon download fails, which fails the whole update.
        assertUpdateFails(); // an icon missing
    }

    @Test
    public void sameVersionResumesLastChannel() {
        startMain();
        // Stored as if the viewer had left channel 3 playing.
        prefs().edit().putString("LastChannelPosition", "3").commit();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        startMain();
        // The same version on the server skips the download and goes straight to the player.
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("No updates needed"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", PlayerActivity.currentChannelId);
        // The player's name joins the channel's id and first display name.
        assertEquals("3 Kino One", PlayerActivity.currentChannelName);
    }

    // the category button of the sidebar's row, as the list shows it
    static Button category(MainActivity main, int position) {
        // Only rows the list has laid out can be read this way.
        return (Button) main.sidebar.getChildAt(position).findViewById(R.id.icon);
    }

    @Test
    public void sidebarChoosesWhatTheGridLists() {
        MainActivity main = startMain();
        // 4 becomes a favourite and 2 is skipped, set straight in the database.
        MainActivity.channelStore.setFavourite("4", true);
        MainActivity.channelStore.setSkipped("2", true);
        category(main, 1).performClick();
        idle();
        // Row 1 is News; skipped channel 2 still shows, since categories hide only protected
        // channels.
        assertEquals("1 2", names(main.channelGrid.getAdapter()));
        // The chosen row's button gets sidebutton3 and the others go back to sidebutton2.
        assertEquals(R.drawable.sidebutton3, shadowOf(category(main, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.sidebutton2, shadowOf(category(main, 0).getBackground()).getCreatedFromResId());
        category(main, 3).performClick();
        // Row 3 is Favourites.
        assertEquals("4", names(main.channelGrid.getAdapter()));
        category(main, 5).performClick();
        // Row 5 is Skipped.
        assertEquals("2", names(main.channelGrid.getAdapter()));
        main.sidebar.setSelection(2);
        idle();
        Button chosen = (Button) main.sidebar.getSelectedView().findViewById(R.id.icon);
        View.OnClickListener choose = shadowOf(chosen).getOnClickListener();
        int[] clicks = {0};
        // Wraps the button's own listener to count how often the key press reaches it.
        chosen.setOnClickListener(v -> { clicks[0]++; choose.onClick(v); });
        main.sidebar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        main.sidebar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // D-pad centre on the selected row clicks its button exactly once.
        assertEquals(1, clicks[0]);
        // Row 2 is Movies.
        assertEquals("3 4 5", names(main.channelGrid.getAdapter()));
        category(main, 0).performClick();
        assertEquals("1 2 3 4 5", names(main.channelGrid.getAdapter()));
    }

    @Test
    public void protectedCategoryAsksForThePassword() {
        MainActivity main = startMain();
        MainActivity.channelStore.setProtected("2", true);
        // no category password: the list shows at once
        category(main, 4).performClick();
        assertEquals("2", names(main.channelGrid.getAdapter()));
        prefs().edit().putString("CategoryPassword", "1234").commit();
        category(main, 4).performClick();
        // With a category password set, Protected asks for it first.
        assertTrue(main.passwordDialog.isShowing());
        main.passwordField.setText("0000");
        main.passwordDialog.findViewById(R.id.quit).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        main.passwordDialog.cancel();
        idle();
        // Cancelling the dialog goes back to All.
        assertEquals(0, main.selectedIndex);
        category(main, 4).performClick();
        main.passwordField.setText("1234");
        main.passwordDialog.findViewById(R.id.quit).performClick();
        assertFalse(main.passwordDialog.isShowing());
        assertEquals("2", names(main.channelGrid.getAdapter()));
        // The unlock is kept in a static flag after the right password.
        assertTrue(MainActivity.categoryUnlocked);
    }

    @Test
    public void bootPasswordGuardsTheStart() {
        prefs().edit().putString("BootPassword", "42").commit();
        MainActivity main = startMain();
        assertTrue(main.passwordDialog.isShowing());
        // The boot dialog cannot be cancelled, so it cannot be dismissed without the password.
        assertFalse(shadowOf(main.passwordDialog).isCancelable());
        main.passwordField.setText("41");
        main.passwordDialog.findViewById(R.id.quit).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // No update runs while the wrong password is in.
        assertEquals("", prefs().getString("VersionNumber", ""));
        main.passwordField.setText("42");
        // Enter in the field confirms like the button.
        main.passwordField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertFalse(main.passwordDialog.isShowing());
        // The update runs only after the right password.
        assertEquals("3", prefs().getString("VersionNumber", ""));
    }

    @Test
    public void selectingAChannelShowsItsProgrammes() {
        MainActivity main = startMain();
        // Position 2 is channel 3; selecting it alone refreshes the programme lines.
        main.channelGrid.setSelection(2);
        idle();
        assertEquals("The Long Road\n00:00", main.programText1.getText().toString());
        assertEquals("City Lights\n08:30", main.programText4.getText().toString());
    }

    @Test
    public void channelIconsOrThePlaceholder() {
        MainActivity main = startMain();
        // Views are built straight from the adapter so the last one exists without scrolling.
        View first = main.channelGrid.getAdapter().getView(0, null, main.channelGrid);
        View last = main.channelGrid.getAdapter().getView(4, null, main.channelGrid);
        Button withIcon = (Button) first.findViewById(R.id.icon);
        Button without = (Button) last.findViewById(R.id.icon);
        assertNotEquals(R.drawable.placeholder, shadowOf(withIcon.getBackground()).getCreatedFromResId());
        // Position 4 has no icon and shows the placeholder drawable.
        assertEquals(R.drawable.placeholder, shadowOf(without.getBackground()).getCreatedFromResId());
        assertEquals("Late Night Cinema: Classics Around The Clock, Every Night Of The Year",
                ((TextView) last.findViewById(R.id.icontext)).getText().toString());
    }

    @Test
    public void settingsCheckAndSave() {
        MainActivity main = startMain();
        // The menu key opens the settings screen.
        press(main, KeyEvent.KEYCODE_MENU);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // An old category password to check against.
        prefs().edit().putString("CategoryPassword", "old").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ((CheckBox) settings.findViewById(R.id.bigicons)).setChecked(true);
        ((TextView) settings.findViewById(R.id.sp)).setText("7");
        ((TextView) settings.findViewById(R.id.sp2)).setText("8");
        // Back tries to save; the boot passwords differ, so it stays open.
        press(settings, KeyEvent.KEYCODE_BACK);
        assertEquals("The boot passwords don't match", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        ((TextView) settings.findViewById(R.id.sp2)).setText("7");
        ((TextView) settings.findViewById(R.id.bp)).setText("new");
        ((TextView) settings.findViewById(R.id.bp2)).setText("new");
        ((TextView) settings.findViewById(R.id.op)).setText("wrong");
        press(settings, KeyEvent.KEYCODE_BACK);
        // The old category password is checked before the new ones are compared.
        assertEquals("The old category password is wrong", ShadowToast.getTextOfLatestToast());
        ((TextView) settings.findViewById(R.id.op)).setText("old");
        ((TextView) settings.findViewById(R.id.bp2)).setText("newer");
        press(settings, KeyEvent.KEYCODE_BACK);
        assertEquals("The new category passwords don't match", ShadowToast.getTextOfLatestToast());
        // A wrong pair keeps the screen open with nothing saved.
        assertFalse(settings.isFinishing());
        ((TextView) settings.findViewById(R.id.bp2)).setText("new");
        ((TextView) settings.findViewById(R.id.osd)).setText("5");
        // Set so the test can see that saving clears it.
        MainActivity.categoryUnlocked = true;
        press(settings, KeyEvent.KEYCODE_BACK);
        assertTrue(settings.isFinishing());
        // Saving settings locks protected categories again.
        assertFalse(MainActivity.categoryUnlocked);
        // Only settings whose checks passed are written.
        assertEquals("7", prefs().getString("BootPassword", ""));
        assertEquals("new", prefs().getString("CategoryPassword", ""));
        assertEquals(5, prefs().getInt("OSDDelay", 0));
        // only big icons changed: the category password and an emptied OSD delay stay as saved
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ((TextView) again.findViewById(R.id.osd)).setText("");
        // The new category fields are empty on this pass, so the saved category password is kept;
        // an empty OSD field keeps 5.
        press(again, KeyEvent.KEYCODE_BACK);
        assertTrue(again.isFinishing());
        assertEquals("new", prefs().getString("CategoryPassword", ""));
        assertEquals(5, prefs().getInt("OSDDelay", 0));
        // The grid keeps its old column width until it next builds a view.
        assertEquals(80, main.channelGrid.getRequestedColumnWidth());
        main.channelGrid.getAdapter().getView(0, null, main.channelGrid);
        // The big-icon setting doubles the requested width, from 80 to 160.
        assertEquals(160, main.channelGrid.getRequestedColumnWidth());
    }

    @Test
    public void backIsSwallowed() {
        MainActivity main = startMain();
        // Back on the main screen does not finish it.
        press(main, KeyEvent.KEYCODE_BACK);
        assertFalse(main.isFinishing());
    }
}

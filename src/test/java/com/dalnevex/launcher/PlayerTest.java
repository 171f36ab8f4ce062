package com.dalnevex.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends LauncherTest {

    // clicks the channel at position in the main grid and starts the player it asks for
    static PlayerActivity watch(int position) {
        MainActivity main = startMain();
        // The item view is passed as null and the row id is set to the position, so the grid's
        // click handling can only use the position and id.
        main.channelGrid.performItemClick(null, position, position);
        // In Robolectric the Intent is recorded rather than launched; if nothing was started,
        // started is null and the next line throws.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        idle();
        return player;
    }

    static String label(PlayerActivity player) {
        return player.channelLabel.getText().toString();
    }

    /**
     * Backgrounds are compared by the R.drawable id they were inflated from, since the drawable
     * objects themselves can't be matched against a resource.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void watchingAChannelShowsTheOsdThenHidesIt() {
        // The delay is committed before watch so the player reads it when it is created; the
        // checks at 4 and 5 seconds show it is counted in seconds.
        prefs().edit().putInt("OSDDelay", 5).commit();
        PlayerActivity player = watch(2);
        // Channel 5 is marked only after the player has started, so its favourite state is picked
        // up when the player zaps to it, not at startup.
        MainActivity.channelStore.setFavourite("5", true);
        assertEquals("3", prefs().getString("LastChannelPosition", ""));
        assertEquals("http://config.example/live/3.ts", shadowOf(player.video).getVideoURIString());
        assertEquals("3 Kino One", label(player));
        assertNotEquals(R.drawable.placeholder, background(player.logoView));
        // sidebutton2 is the unset look of a flag button; sidebutton4, checked further down, is
        // the set look.
        assertEquals(R.drawable.sidebutton2, background(player.favButton));
        assertEquals("The Long Road\n00:00", player.programText1.getText().toString());
        assertEquals("City Lights\n08:30", player.programText4.getText().toString());
        // The main looper is paused, so idleFor moves its clock forward and runs only the
        // callbacks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, player.osdView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, player.osdView.getVisibility());
        assertEquals(View.GONE, player.adView.getVisibility());
        // a channel without an icon
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two presses take 3 to 4 to 5; channel 5 has no icon and was made a favourite above, so
        // both defaults get checked at once.
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, player.osdView.getVisibility());
        assertEquals(R.drawable.placeholder, background(player.logoView));
        assertEquals(R.drawable.sidebutton4, background(player.favButton));
    }

    @Test
    public void zapping() {
        PlayerActivity player = watch(0);
        MainActivity.channelStore.setSkipped("2", true);
        // Channel 2 is skipped after playback starts, which shows the flag is read on every zap.
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("1", PlayerActivity.currentChannelId); // no channel below the first
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("3", PlayerActivity.currentChannelId); // 2 is skipped
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("4", PlayerActivity.currentChannelId);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("3", PlayerActivity.currentChannelId); // the first of Movies
        // DOWN from 3 again passes over the skipped channel 2.
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("1", PlayerActivity.currentChannelId);
        // Three digits complete an entry, and leading zeros don't count, so 0, 0, 5 selects
        // channel 5.
        press(player, KeyEvent.KEYCODE_0);
        press(player, KeyEvent.KEYCODE_0);
        press(player, KeyEvent.KEYCODE_5);
        assertEquals("5", PlayerActivity.currentChannelId);
        assertEquals("http://config.example/live/5.ts", shadowOf(player.video).getVideoURIString());
        press(player, KeyEvent.KEYCODE_0);
        press(player, KeyEvent.KEYCODE_4);
        // While an entry is incomplete, the channel label shows the digits typed so far.
        assertEquals("04", label(player));
        // The third digit completes 042, which is 42; no such channel exists, so the player stays
        // on 5 and the label shows its full name again.
        press(player, KeyEvent.KEYCODE_2);
        assertEquals("5", PlayerActivity.currentChannelId); // there is no 42
        assertEquals("5 Late Night Cinema: Classics Around The Clock, Every Night Of The Year", label(player));
    }

    @Test
    public void markingChannels() {
        PlayerActivity player = watch(0);
        press(player, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, player.menuView.getVisibility());
        // Each button flips its flag in channelStore and switches its own background to
        // sidebutton4.
        player.favButton.performClick();
        assertEquals(R.drawable.sidebutton4, background(player.favButton));
        assertTrue(MainActivity.channelStore.getChannelFlags("1").isFavorite());
        // Marking the channel skipped also clears its favourite flag, and the favourite button
        // returns to sidebutton2.
        player.skipButton.performClick();
        assertEquals(R.drawable.sidebutton4, background(player.skipButton));
        assertEquals(R.drawable.sidebutton2, background(player.favButton));
        ChannelFlags flags = MainActivity.channelStore.getChannelFlags("1");
        assertTrue(flags.isSkipped());
        assertFalse(flags.isFavorite());
        player.skipButton.performClick();
        assertFalse(MainActivity.channelStore.getChannelFlags("1").isSkipped());
        player.protectButton.performClick();
        assertTrue(MainActivity.channelStore.getChannelFlags("1").isProtected());
        // BACK first closes an open menu; only a second BACK finishes the activity.
        press(player, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, player.menuView.getVisibility());
        assertFalse(player.isFinishing());
        press(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
    }

    @Test
    public void programmeGuide() {
        PlayerActivity player = watch(0);
        press(player, KeyEvent.KEYCODE_MENU);
        player.guideButton.performClick();
        assertEquals(View.GONE, player.menuView.getVisibility());
        Intent started = shadowOf(player).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
        // The guide header uses the same id and name format as the channel label; headerdata is
        // checked only for being non-empty.
        assertEquals("1 Dalnevex News", ((TextView) guide.findViewById(R.id.header)).getText().toString());
        assertFalse(((TextView) guide.findViewById(R.id.headerdata)).getText().toString().isEmpty());
        ListView programmes = (ListView) guide.findViewById(R.id.programlist);
        assertEquals(5, programmes.getAdapter().getCount());
        // The row is built straight from the adapter, so the test doesn't depend on the ListView
        // having laid out its children.
        View first = programmes.getAdapter().getView(0, null, programmes);
        // Guide rows show the start time without a colon ("0000"), unlike the "00:00" on the OSD.
        assertEquals("0000", ((TextView) first.findViewById(R.id.d1)).getText().toString());
        assertEquals("Morning News", ((TextView) first.findViewById(R.id.d2)).getText().toString());
        guide.findViewById(R.id.quit).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void playbackEvents() {
        PlayerActivity player = watch(0);
        ShadowVideoView video = shadowOf(player.video);
        // A null MediaPlayer is passed, so the player's prepared listener must start playback
        // without touching its argument.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Playback is stopped first so that the START state checked after completion can only come
        // from the completion listener restarting the stream.
        player.video.stopPlayback();
        // Returning true tells VideoView the error was handled, so it doesn't call the completion
        // listener itself; the player shows a toast and keeps running.
        assertTrue(video.getOnErrorListener().onError(null, 1, 0));
        assertEquals("This channel can't be played", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("http://config.example/live/1.ts", video.getVideoURIString());
    }

    @Test
    public void passwordScreen() {
        // The screen is built without an Intent, and only the presence of its views is checked.
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertNotNull(screen.findViewById(R.id.pwd2));
        assertNotNull(screen.findViewById(R.id.quit));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longChannelNameScrolls() throws Exception {
        // A 600-second delay keeps the OSD on screen for the whole test, so hiding it can't stop
        // the marquee.
        prefs().edit().putInt("OSDDelay", 600).commit();
        PlayerActivity player = watch(4);
        // mMarquee is a private TextView field and isRunning a private method of its marquee, both
        // reached by reflection; a non-null field shows that a marquee was created.
        Field field = TextView.class.getDeclaredField("mMarquee");
        field.setAccessible(true);
        Object marquee = field.get(player.channelLabel);
        assertNotNull(marquee);
        Method isRunning = marquee.getClass().getDeclaredMethod("isRunning");
        isRunning.setAccessible(true);
        assertTrue((Boolean) isRunning.invoke(marquee));
    }
}

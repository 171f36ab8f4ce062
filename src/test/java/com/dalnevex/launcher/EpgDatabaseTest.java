/*
 * Checks EpgDatabase on Robolectric's SQLite: number order, hiding of protected channels, marks
 * that survive clearAll, and the programme query. Every test starts from the four channels that
 * fill adds.
 */
package com.dalnevex.launcher;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EpgDatabaseTest {
    EpgDatabase db;

    /**
     * Adds a channel with one display name straight through the static writer; it needs the
     * database opened in fill.
     */
    static void channel(String id, String category) {
        ChannelInfo ci = new ChannelInfo();
        ci.channelId = id;
        ci.displayNames.add("Channel " + id);
        ci.stream = "http://config.example/live/" + id + ".ts";
        ci.category = category;
        EpgDatabase.addChannel(ci);
    }

    /**
     * Space-separated ids in list order; an empty list gives "".
     */
    static String ids(List<ChannelInfo> channels) {
        StringBuilder ids = new StringBuilder();
        for (ChannelInfo ci : channels) {
            ids.append(ci.channelId).append(' ');
        }
        return ids.toString().trim();
    }

    @Before
    public void fill() {
        // Building the helper opens the database and sets the static handle the static calls use.
        db = new EpgDatabase(RuntimeEnvironment.getApplication());
        // Added out of number order, with "10" first, so text order and number order would differ.
        channel("10", "News");
        channel("2", "News");
        channel("1", "Movies");
        channel("3", "News");
    }

    @Test
    public void numberOrderAndProtectedOnlyUnderProtected() {
        assertEquals("1 2 3 10", ids(EpgDatabase.getAllChannels()));
        db.setProtected("3", true);
        db.setFavourite("3", true);
        // Protecting 3 hides it from All even though it is also a favourite.
        assertEquals("1 2 10", ids(EpgDatabase.getAllChannels()));
        // News now holds 2 and 10 only, in number order.
        assertEquals("2 10", ids(EpgDatabase.getChannelsByCategory("News")));
        // 3 is the only favourite, but being protected it is hidden here too.
        assertEquals("", ids(EpgDatabase.getChannelsByFlag("fav")));
        // Only the Protected list shows it.
        assertEquals("3", ids(EpgDatabase.getChannelsByFlag("protect")));
        // getChannel hides protected channels as well, so it returns null.
        assertNull(EpgDatabase.getChannel("3"));
        // From 2 the next number is 3, which is protected, so 10 follows.
        assertEquals("10", db.findAdjacentChannel("2", true).channelId);
        assertEquals("2", db.findAdjacentCategoryChannel("10", "News", false).channelId);
        // Before 2 in News there is only the Movies channel 1, so there is no previous channel.
        assertNull(db.findAdjacentCategoryChannel("2", "News", false));
    }

    @Test
    public void marksOutliveANewEpg() {
        db.setSkipped("2", true);
        db.setFavourite("2", true); // clears skipped
        db.setSkipped("10", true);
        // Empties channels and programmes only.
        EpgDatabase.clearAll();
        assertEquals("", ids(EpgDatabase.getAllChannels()));
        channel("2", "News");
        channel("10", "News");
        // The marks set before clearAll apply again to the re-added ids.
        assertEquals("2", ids(EpgDatabase.getChannelsByFlag("fav")));
        assertEquals("10", ids(EpgDatabase.getChannelsByFlag("skip")));
    }

    @Test
    public void programmesFromNowOnAirFirst() {
        // Added out of start order, so the result order has to come from the query.
        EpgDatabase.addProgramme("1", "Later", "20300101120000", "20300101130000");
        EpgDatabase.addProgramme("1", "Ended", "20300101080000", "20300101100000");
        EpgDatabase.addProgramme("1", "On air", "20300101100000", "20300101120000");
        EpgDatabase.addProgramme("2", "Elsewhere", "20300101100000", "20300101120000");
        // At 110000 the show that ended at 100000 is dropped and the one on another channel is not
        // read, leaving two.
        List<ProgramInfo> all = EpgDatabase.getProgrammes("1", "20300101110000", 0);
        assertEquals(2, all.size());
        assertEquals("On air", all.get(0).title);
        assertEquals("20300101100000", all.get(0).start);
        // A limit of 1 keeps only the programme on air.
        assertEquals(1, EpgDatabase.getProgrammes("1", "20300101110000", 1).size());
    }
}

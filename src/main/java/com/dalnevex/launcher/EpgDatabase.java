/*
 * One SQLite file, epg.db, holds three tables, and the constructor keeps its handle in a static
 * field that every static reader and writer uses, so an EpgDatabase must be built before any of
 * them is called. EpgParser writes channels and programmes row by row after clearAll has emptied
 * them. The screens read channel lists through channels(), which always leaves out channels
 * carrying the hidden flags it is given. Lists come in channel-number order, reading the id as a
 * number.
 */
package com.dalnevex.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The channels and programmes of the EPG, and the viewer's marks (fav, protect, skip) per channel id,
// which a new EPG leaves in place. Protected channels show only under Protected.
public final class EpgDatabase extends SQLiteOpenHelper
{
	/**
	 * Each pair fills the two placeholders of channels()' NOT IN clause, which always has two, so
	 * PROTECTED gives its flag twice; NONE hides nothing because mark() only ever stores fav,
	 * protect or skip.
	 */
	private static final String[] PROTECTED = {"protect", "protect"}, PROTECTED_OR_SKIPPED = {"protect", "skip"}, NONE = {"", ""};
	/**
	 * Numeric order: as text, "10" would sort before "2", but cast it sorts 1, 2, 3, 10.
	 */
	private static final String NUMBER = "CAST(id AS INTEGER)";

	/**
	 * Shared by all instances; each new EpgDatabase replaces it with its own handle.
	 */
	private static SQLiteDatabase db;

	private final Context context;

	public EpgDatabase(Context context)
	{
		super(context, "epg.db", null, 1);
		this.context = context;
		// Opens or creates the file at once, so the static methods can run as soon as this
		// returns.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database)
	{
		// names holds all display names joined by newlines; id is the key, so adding a channel
		// again replaces its row.
		database.execSQL("CREATE TABLE channels (id TEXT PRIMARY KEY, names TEXT, icon TEXT, stream TEXT, category TEXT)");
		// No key here, so the same programme added twice is stored twice; clearAll is what empties
		// it before a reload.
		database.execSQL("CREATE TABLE programmes (channel TEXT, title TEXT, start TEXT, stop TEXT)");
		// The two-column key allows at most one row per channel and flag.
		database.execSQL("CREATE TABLE marks (id TEXT, flag TEXT, PRIMARY KEY (id, flag))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
	}

	static void addChannel(ChannelInfo ci)
	{
		ContentValues values = new ContentValues();
		values.put("id", ci.channelId);
		values.put("names", String.join("\n", ci.displayNames));
		values.put("icon", ci.icon);
		values.put("stream", ci.stream);
		values.put("category", ci.category);
		// CONFLICT_REPLACE: when a channel id comes twice, the later row wins.
		db.insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	static void addProgramme(String channelId, String title, String start, String stop)
	{
		ContentValues values = new ContentValues();
		values.put("channel", channelId);
		values.put("title", title);
		values.put("start", start);
		values.put("stop", stop);
		db.insert("programmes", null, values);
	}

	// Drops the EPG data; the marks stay
	public static void clearAll()
	{
		db.delete("channels", null, null);
		db.delete("programmes", null, null);
	}

	// Channels in number order, leaving out those marked with either hidden flag
	private static List<ChannelInfo> channels(String[] hidden, String where, boolean descending, String... args)
	{
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		// Bound values go in placeholder order: the two hidden flags first, then the caller's
		// values for its where clause; getChannelsByCategory("News") gives {"protect", "protect",
		// "News"}.
		String[] all = Arrays.copyOf(hidden, hidden.length + args.length);
		System.arraycopy(args, 0, all, hidden.length, args.length);
		Cursor c = db.query("channels", new String[] {"id", "names", "icon", "stream", "category"},
				"id NOT IN (SELECT id FROM marks WHERE flag IN (?, ?))" + where, all, null, null, NUMBER + (descending ? " DESC" : ""));
		while (c.moveToNext())
		{
			ChannelInfo ci = new ChannelInfo();
			ci.channelId = c.getString(0);
			// Undoes the newline join that addChannel made.
			ci.displayNames.addAll(Arrays.asList(c.getString(1).split("\n")));
			ci.icon = c.getString(2);
			ci.stream = c.getString(3);
			ci.category = c.getString(4);
			list.add(ci);
		}
		c.close();
		return list;
	}

	private static ChannelInfo first(List<ChannelInfo> list)
	{
		return list.isEmpty() ? null : list.get(0);
	}

	public static List<ChannelInfo> getAllChannels()
	{
		return channels(PROTECTED, "", false);
	}

	public static List<ChannelInfo> getChannelsByCategory(String category)
	{
		return channels(PROTECTED, " AND category = ?", false, category);
	}

	// flag is "fav", "protect" or "skip"
	public static List<ChannelInfo> getChannelsByFlag(String flag)
	{
		// Protected is read with NONE, since hiding protected channels would empty their own list;
		// every other flag list still hides them.
		return channels(flag.equals("protect") ? NONE : PROTECTED, " AND id IN (SELECT id FROM marks WHERE flag = ?)", false, flag);
	}

	// The channel with this id, or null
	public static ChannelInfo getChannel(String channelId)
	{
		return first(channels(PROTECTED, " AND id = ?", false, channelId));
	}

	// The next (higher number) or previous channel, skipped ones passed over; null past either end
	public ChannelInfo findAdjacentChannel(String channelId, boolean next)
	{
		// For the previous channel the order is reversed so the first row is the nearest lower
		// number: from 10 with 1, 2, 3 present this gives 3, or 2 if 3 is protected.
		return first(channels(PROTECTED_OR_SKIPPED, " AND " + NUMBER + (next ? " > ?" : " < ?"), !next, channelId));
	}

	public ChannelInfo findAdjacentCategoryChannel(String channelId, String category, boolean next)
	{
		// Same as findAdjacentChannel, but the neighbour must also be in the given category; with
		// none past that end, first returns null.
		return first(channels(PROTECTED_OR_SKIPPED, " AND " + NUMBER + (next ? " > ?" : " < ?") + " AND category = ?", !next, channelId, category));
	}

	// The channel's programmes not yet ended at now ("yyyyMMddHHmmss"), the one on air first; limit 0 for all
	public static List<ProgramInfo> getProgrammes(String channelId, String now, int limit)
	{
		List<ProgramInfo> list = new ArrayList<ProgramInfo>();
		Cursor c = db.query("programmes", new String[] {"title", "start"}, "channel = ? AND stop > ?",
				new String[] {channelId, now}, null, null, "start", limit > 0 ? String.valueOf(limit) : null);
		while (c.moveToNext())
		{
			ProgramInfo pi = new ProgramInfo();
			pi.title = c.getString(0);
			pi.start = c.getString(1);
			list.add(pi);
		}
		c.close();
		return list;
	}

	// All, the channels' categories, then Favourites, Protected and Skipped
	public List<String> getCategoryNames()
	{
		List<String> names = new ArrayList<String>();
		names.add(context.getString(R.string.menuall));
		// Each category once, ordered by its lowest channel number; there is no marks filter, so a
		// category whose channels are all protected still shows.
		Cursor c = db.rawQuery("SELECT category FROM channels GROUP BY category ORDER BY MIN(" + NUMBER + ")", null);
		while (c.moveToNext())
		{
			names.add(c.getString(0));
		}
		c.close();
		names.add(context.getString(R.string.menufav));
		names.add(context.getString(R.string.menuprotected));
		names.add(context.getString(R.string.menuskipped));
		return names;
	}

	private static boolean isMarked(String channelId, String flag)
	{
		Cursor c = db.query("marks", null, "id = ? AND flag = ?", new String[] {channelId, flag}, null, null, null);
		// moveToFirst is true exactly when a matching row exists.
		boolean marked = c.moveToFirst();
		c.close();
		return marked;
	}

	public ChannelFlags getChannelFlags(String channelId)
	{
		ChannelFlags cf = new ChannelFlags();
		// Each flag is the string "true" or "false".
		cf.favorite = String.valueOf(isMarked(channelId, "fav"));
		cf.protectedFlag = String.valueOf(isMarked(channelId, "protect"));
		cf.skippedFlag = String.valueOf(isMarked(channelId, "skip"));
		return cf;
	}

	private static void mark(String channelId, String flag, boolean on)
	{
		// Deleting first lets false clear the mark and true leave exactly one row, however often
		// it is called.
		db.delete("marks", "id = ? AND flag = ?", new String[] {channelId, flag});
		if (on)
		{
			ContentValues values = new ContentValues();
			values.put("id", channelId);
			values.put("flag", flag);
			db.insert("marks", null, values);
		}
	}

	// Favourite and skipped exclude each other
	public void setFavourite(String channelId, boolean on)
	{
		mark(channelId, "fav", on);
		// Turning favourite off leaves skip as it is; only turning it on clears skip.
		if (on) mark(channelId, "skip", false);
	}

	public void setSkipped(String channelId, boolean on)
	{
		mark(channelId, "skip", on);
		if (on) mark(channelId, "fav", false);
	}

	public void setProtected(String channelId, boolean on)
	{
		// Independent of fav and skip: a protected favourite keeps its fav mark but is hidden from
		// Favourites.
		mark(channelId, "protect", on);
	}
}

/*
 * Keeps nine achievement flags and three counters in static state shared across the game. unlock
 * sets a flag once, notifies AchievementNotifier, and sets the ninth flag itself once the first
 * eight are all set. load must run before save, since save refuses to write until loaded is true;
 * this keeps default values from overwriting the stored record before it has been read.
 */
package dormerix.game;

import dormerix.system.RecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Achievements 
{
	private static boolean[] unlocked = new boolean[9];
	public static int coinsCollected;
	public static int slideDistance;
	public static int winStreak;

	/**
	 * Set by load on every path, including a missing store or a read error; save checks it.
	 */
	private static boolean loaded = false;

	public static void reset()
	{
		for (int i = 0; i < 9; i++) unlocked[i] = false;
		coinsCollected = 0;
		slideDistance = 0;
		winStreak = 0;
	}

	public static void unlock(int index)
	{
		// Returning early on a flag that is already set means the notifier fires once per index,
		// and it ends the recursion started by unlock(8).
		if (unlocked[index]) return;
		unlocked[index] = true;
		AchievementNotifier.notifyUnlocked(index);

		for (int i = 0; i < 8; i++) if (!unlocked[i])
	    return;
	    // every other achievement is unlocked: also mark the last one
	    unlock(8);
	  }

	  public static boolean isUnlocked(int index)
	  {
	    return unlocked[index];
	  }

	  /**
	   * Record layout is 9 booleans, then coinsCollected, slideDistance and winStreak as ints. save
	   * writes the same order, so both must change together. Any read error resets all values. A
	   * missing store still counts as loaded.
	   */
	  public static void load()
	  {
	    RecordStore store = RecordStore.openForRead("Achievements");
	    if (store == null)
	    {
	      System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
	      loaded = true;
	      return;
	    }

	    try
	    {
	      DataInputStream istream = store.openInputStream();
	      // An empty stream leaves the current values unchanged.
	      if ((istream != null) && (istream.available() > 0))
	      {
	        for (int i = 0; i < 9; i++) unlocked[i] = istream.readBoolean();
	        coinsCollected = istream.readInt();
	        slideDistance = istream.readInt();
	        winStreak = istream.readInt();
	      }
	      store.close();loaded = true; } 
	    catch (Exception e) { reset();loaded = true; try { store.close(); } catch (IOException closeError) { } }
	  }

	  public static void save()
	  {
	    if (!loaded) {
	      System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
	      return;
	    }

	    RecordStore store = RecordStore.openForWrite("Achievements");
	    if (store == null) return;
	    try
	    {
	      DataOutputStream ostream = store.openOutputStream();
	      for (int i = 0; i < 9; i++) ostream.writeBoolean(unlocked[i]);
	      ostream.writeInt(coinsCollected); ostream.writeInt(slideDistance); ostream.writeInt(winStreak);
	      store.close();
	    }
	    catch (IOException e)
	    {
	    }
	  }
}

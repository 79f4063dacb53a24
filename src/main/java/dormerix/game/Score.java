/*
 * Counters for the current run; GameEngine resets and scores them.
 */
package dormerix.game;

public final class Score 
{
	  public static int coins;
	  public static int meters;
	  public static boolean canUnlock;
}

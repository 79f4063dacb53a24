/*
 * Loads level layout files into Level objects kept in one shared static list, from which
 * track-building code picks a level. The load method reads a file in a fixed order. First comes a
 * block of records handed to ObstacleDatabase. Then come the piece ids and three optional lists of
 * id, x and y for obstacles, items and bonuses. Each of the three static loaders replaces the
 * list, and getLevelCount or getLevel read whichever list was built last.
 */
package dormerix.game;

import dormerix.system.ResourceLoader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public final class Level {
    /**
     * Set on every successful load, possibly with length zero; each id/x/y trio below stays null
     * when its count in the file is zero or less, and the three arrays of a trio always share one
     * length.
     */
    public int[] pieceIds = null;
    public int[] itemIds = null;
    public float[] itemX = null;
    public float[] itemY = null;
    public int[] obstacleIds = null;
    public float[] obstacleX = null;
    public float[] obstacleY = null;
    public int[] bonusIds = null;
    public float[] bonusX = null;
    public float[] bonusY = null;

    /**
     * Null until a loader runs; load also reads its size to tell whether it is reading the first
     * file of the current loader call.
     */
    private static Vector levels = null;

    // path -> the file's name.
    // Reads one .lrs file: adds its records to ObstacleDatabase
    // and reads the pieces, obstacles, items and bonuses. Returns 1 if it worked, 0 if not.
    private int load(String path) {
        InputStream recordFile = null;
        DataInputStream stream = null;
        try {
            recordFile = ResourceLoader.openStream(path);
            if (recordFile == null) {
                return 0;
            }
            
            stream = new DataInputStream(recordFile);
            
            // Only the first file of a load clears the records; later files add theirs after them.
            if (levels.size() == 0) {
                ObstacleDatabase.clear();
            }
            
            // Ids in the file are local to it, so each stored id is shifted by the record count
            // before this import; for example, if earlier files left 12 records, a file id of 3 is
            // stored as 15.
            int recBase = ObstacleDatabase.records.size();
            
            ObstacleDatabase.importRecords(stream);
            
            // A negative count makes the array allocation throw, and the catch below turns that
            // into a 0 result.
            int pieceCount = stream.readInt();
            this.pieceIds = new int[pieceCount];
            
            for (int j = 0; j < pieceCount; ++j) {
                this.pieceIds[j] = stream.readInt();
            }
            
            int obstacleCount;
            // The file stores obstacles, then items, then bonuses, each as a count followed by
            // that many entries of int id, float x and float y.
            if ((obstacleCount = stream.readInt()) > 0) {
                this.obstacleIds = new int[obstacleCount];
                this.obstacleX = new float[obstacleCount];
                this.obstacleY = new float[obstacleCount];
                
                for (int j = 0; j < obstacleCount; ++j) {
                    this.obstacleIds[j] = stream.readInt() + recBase;
                    this.obstacleX[j] = stream.readFloat();
                    this.obstacleY[j] = stream.readFloat();
                }
            }
            
            int itemCount;
            if ((itemCount = stream.readInt()) > 0) {
                this.itemIds = new int[itemCount];
                this.itemX = new float[itemCount];
                this.itemY = new float[itemCount];
                
                for (int j = 0; j < itemCount; ++j) {
                    this.itemIds[j] = stream.readInt() + recBase;
                    this.itemX[j] = stream.readFloat();
                    this.itemY[j] = stream.readFloat();
                }
                
            }
            
            int bonusCount;
            if ((bonusCount = stream.readInt()) > 0) {
                this.bonusIds = new int[bonusCount];
                this.bonusX = new float[bonusCount];
                this.bonusY = new float[bonusCount];
                
                for (int j = 0; j < bonusCount; ++j) {
                    this.bonusIds[j] = stream.readInt() + recBase;
                    this.bonusX[j] = stream.readFloat();
                    this.bonusY[j] = stream.readFloat();
                }
            }
            
            // A failure partway through can leave some fields of this Level filled, but the
            // loaders only keep a Level whose load returned a positive value.
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
        finally {
            // Closing the DataInputStream also closes recordFile. Errors from close are dropped so
            // they cannot change the value already being returned.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
            }
        }
    }
    
    // This creates Level objects and calls load on them
    // with the piece .lrs files in turn; each one loaded goes
    // into the levels list, up to the first that fails (at most 99).
    public static void loadPieceLevels() {
        levels = new Vector();
        int counter = 1;
        Level lev;
        
        // Names run as /piece<level+1>_<counter>.lrs, so GameEngine.level 0 tries /piece1_1.lrs,
        // /piece1_2.lrs and so on. The first missing or unreadable file ends the loop, so files
        // after a gap are never read.
        while (counter < 100 && (lev = new Level())
                .load(new StringBuffer().append("/piece")
                .append(GameEngine.level + 1).append("_")
                .append(counter).append(".lrs").toString()) > 0) {
            levels.addElement(lev);
            ++counter;
        }
    }
    
    // Like the method above, but loads one level_.lrs file.
    public static void loadNumberedLevel() {
        levels = new Vector();
        // The file number is level * 6 + stage + 1; for example, level 1, stage 2 gives 1 * 6 + 2
        // + 1 = 9, so /level_9.lrs. If that load fails, the list stays empty and getLevelCount
        // returns 0.
        int fileNumber = GameEngine.level * 6 + GameEngine.stage;
        ++fileNumber;
        Level level;
        if ((level = new Level()).load(new StringBuffer().append("/level_").append(fileNumber).append(".lrs").toString()) > 0) {
            levels.addElement(level);
        }
    }

    // Always loads the file level_1.lrs.
    public static void loadFirstLevel() {
        levels = new Vector();
        Level level;
        if ((level = new Level()).load("/level_1.lrs") > 0) {
            levels.addElement(level);
        }
    }

    public static int getLevelCount() {
        return levels.size();
    }

    /**
     * n must be from 0 to getLevelCount() - 1, or elementAt throws.
     */
    public static Level getLevel(int n) {
        return (Level)levels.elementAt(n);
    }
}

package dormerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dormerix.system.Application;
import dormerix.system.Phone;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class LevelDataTest {
    /**
     * Loads the level and its records and builds the track as a run in that mode does.
     */
    private static void build(int mode, int level, int stage, int levelCount) {
        GameEngine.mode = mode;
        GameEngine.level = level;
        CareerProgress.setCurrentLevel(level * 6 + stage);
        Application.startRun();
        assertEquals(levelCount, Level.getLevelCount());
        // Each file brings its 3 records, and its ids point at its own.
        assertEquals(3 * levelCount, ObstacleData.types.length);

        for (int k = 0; k < levelCount; k++) {
            int[] ids = Level.getLevel(k).itemIds;

            for (int i = 0; i < ids.length; i++) {
                assertEquals(k, ids[i] / 3);
            }
        }

        for (int i = 0; i < ObstacleData.types.length; i++) {
            assertNotNull(ObstacleData.types[i].texture);
        }

        assertTrue(GameEngine.track.getNodeCount() > 5);
    }

    @Test
    public void everyLevelAndPieceFileBuildsItsTrackWithNoMissingFile() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));

        try {
            Phone.start("demo", 320, 240);
            build(2, 0, 0, 1);

            for (int n = 0; n < 18; n++) {
                build(0, n / 6, n % 6, 1);
                // The finish lies past the level's end: 4 nodes before it, 11 after.
                assertTrue(GameEngine.track.totalLength > 20000.0F);
            }

            for (int level = 0; level < 3; level++) {
                build(1, level, 0, 3);
            }
        } finally {
            System.setOut(out);
        }

        assertFalse(log.toString(), log.toString().indexOf("EXCEPTION") >= 0);
    }
}

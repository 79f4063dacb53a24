package dormerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.system.Phone;
import dormerix.system.RecordStore;
import java.io.DataOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class PersistenceTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("demo", 320, 240);
    }

    @Test
    public void progressAndAchievementsSurviveASaveAndALoad() {
        CareerProgress.setCurrentLevel(7);
        CareerProgress.levelStars[6] = 2;
        CareerProgress.levelFailPending = false;
        CareerProgress.save();
        Achievements.unlock(5);
        Achievements.coinsCollected = 42;
        Achievements.save();

        // Both are reset first, so the asserts below pass only with what load reads back from the
        // stores.
        CareerProgress.reset();
        Achievements.reset();
        CareerProgress.load();
        Achievements.load();
        assertEquals(7, CareerProgress.getCurrentLevel());
        assertEquals(2, CareerProgress.levelStars[6]);
        assertFalse(CareerProgress.levelFailPending);
        assertTrue(Achievements.isUnlocked(5));
        assertEquals(42, Achievements.coinsCollected);
    }

    @Test
    public void aShortRecordGivesTheDefaultsBack() throws Exception {
        CareerProgress.setCurrentLevel(3);
        CareerProgress.save();
        Achievements.coinsCollected = 9;
        Achievements.save();

        for (int i = 0; i < 2; i++) {
            // Replaces the record just saved in each store with one byte; close writes it over
            // record 1.
            RecordStore store = RecordStore.openForWrite(i == 0 ? "UserCareer" : "Achievements");
            DataOutputStream out = store.openOutputStream();
            out.writeByte(1);
            store.close();
        }

        CareerProgress.load();
        Achievements.load();
        // The saved 3 and 9 are gone, and levelFailPending comes back raised.
        assertEquals(0, CareerProgress.getCurrentLevel());
        assertTrue(CareerProgress.levelFailPending);
        assertEquals(0, Achievements.coinsCollected);
    }

    @Test
    public void unlockingTheOtherEightAlsoUnlocksTheLast() {
        Achievements.reset();

        for (int i = 0; i < 8; i++) {
            // Checked before each unlock, so any fewer than all eight leaves 8 locked.
            assertFalse(Achievements.isUnlocked(8));
            Achievements.unlock(i);
        }

        assertTrue(Achievements.isUnlocked(8));
    }
}

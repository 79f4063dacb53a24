/*
 * Keeps the player's career in static fields and mirrors them to the "UserCareer" record store.
 * load() always starts from reset() defaults and then overwrites them from the store. save()
 * writes the same fields in the same order, and it does nothing until load() has run once. The
 * read order in load() and the write order in save() must stay identical, since the record carries
 * no field tags or version.
 */
package dormerix.game;

import dormerix.system.RecordStore;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Persists career progress, coins, and the hint overlays still to show, to a record store.
 */
public final class CareerProgress {
    private static int currentLevel;
    public static int[] levelStars;
    private static int selectedLevel;
    public static int coins;
    private static int[] itemCounts;
    /**
     * Set by load() before it opens the store, so a missing or unreadable store still lets save()
     * create a fresh record from defaults.
     */
    private static boolean loaded;
    // Each flag lets GameEngine.update raise its overlay; the overlay clears it.
    public static boolean levelFailPending;
    public static boolean levelWinPending;
    public static boolean tutorialPending;
    public static boolean shopPending;

    static {
        currentLevel = 0;
        levelStars = new int[100];
        selectedLevel = 0;
        loaded = false;
        levelFailPending = true;
        levelWinPending = true;
        tutorialPending = true;
        shopPending = true;
    }

    /**
     * Restores every field to its fresh-career value and allocates itemCounts, which the static
     * block leaves unset; load() relies on that allocation before it reads the item counts.
     */
    public static void reset() {
        currentLevel = 0;
        levelStars = new int[100];

        for (int i = 0; i < 100; i++) {
            levelStars[i] = 0;
        }

        selectedLevel = 0;
        coins = 0;
        itemCounts = new int[10];

        for (int i = 0; i < 10; i++) {
            itemCounts[i] = 0;
        }

        levelFailPending = true;
        levelWinPending = true;
        tutorialPending = true;
        shopPending = true;
    }

    public static void load() {
        reset();
        loaded = true;
        RecordStore store = RecordStore.openForRead("UserCareer");

        // No store yet means a fresh career that keeps the reset() defaults.
        if (store == null) {
            return;
        }

        try {
            DataInputStream in = store.openInputStream();

            // The stored record is 456 bytes: 4 for currentLevel, 400 for the 100 star ints, 4
            // each for selectedLevel and coins, 40 for the 10 item ints, and 4 one-byte flags. An
            // empty stream keeps the defaults from reset().
            if ((in != null) && (in.available() > 0)) {
                currentLevel = in.readInt();
                levelStars = new int[100];

                for (int i = 0; i < 100; i++) {
                    levelStars[i] = in.readInt();
                }

                selectedLevel = in.readInt();
                coins = in.readInt();

                for (int j = 0; j < 10; j++) {
                    itemCounts[j] = in.readInt();
                }

                levelFailPending = in.readBoolean();
                levelWinPending = in.readBoolean();
                tutorialPending = in.readBoolean();
                shopPending = in.readBoolean();
            }

            store.close();
        } catch (Exception e) {
            // Any read failure, such as a short stream, discards values already read and restores
            // all defaults. The store is closed all the same.
            reset();

            try {
                store.close();
            } catch (IOException closeError) {
            }
        }
    }

    public static void save() {
        // Skipping before load() keeps defaults from overwriting a stored career that has not been
        // read yet.
        if (!loaded) {
            return;
        }

        if (levelStars == null) {
            return;
        }

        RecordStore store = RecordStore.openForWrite("UserCareer");

        if (store == null) {
            return;
        }

        try {
            DataOutputStream out = store.openOutputStream();
            out.writeInt(currentLevel);

            for (int i = 0; i < 100; i++) {
                out.writeInt(levelStars[i]);
            }

            out.writeInt(selectedLevel);
            out.writeInt(coins);

            for (int j = 0; j < 10; j++) {
                out.writeInt(itemCounts[j]);
            }

            out.writeBoolean(levelFailPending);
            out.writeBoolean(levelWinPending);
            out.writeBoolean(tutorialPending);
            out.writeBoolean(shopPending);
            store.close();
        } catch (IOException e) {
            // saving is best effort
        }
    }

    public static void setCurrentLevel(int level) {
        currentLevel = level;
    }

    public static int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Marks levels 0 to 16 with 3 stars and moves currentLevel to 17; the change reaches the store
     * only on the next save().
     */
    public static void unlockFirstLevels() {
        currentLevel = 17;

        for (int i = 0; i < 17; i++) {
            levelStars[i] = 3;
        }
    }
}

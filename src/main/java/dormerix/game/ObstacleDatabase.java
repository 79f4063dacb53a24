/*
 * Reads obstacle records from a binary stream and keeps them in the static records vector that
 * ObstacleData.loadTypes() consumes. importRecords() appends without clearing, so clear() must run
 * first to avoid mixing records from two imports.
 */
package dormerix.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObstacleDatabase {
    public static Vector records = new Vector();

    static void clear() {
        records.removeAllElements();
    }

    /**
     * Stream layout: an int count, then for each record a length-prefixed texture name, a second
     * length-prefixed name that is read and dropped, two size ints, skipped fields, and the
     * collision id. An IOException partway through leaves the earlier records added.
     */
    public static int importRecords(DataInputStream in) throws IOException {
        int count = in.readInt();
        System.out.println("TmpWorldObjectsDataBase Import Start: TmpObjects = " + count);

        for (int index = 0; index < count; index++) {
            int length;
            char[] buffer;
            String texture;
            // A length of zero or less yields an empty name; each byte becomes one char.
            if ((length = in.readInt()) > 0) {
                buffer = new char[length];

                for (int j = 0; j < length; j++) {
                    buffer[j] = (char) in.readByte();
                }

                texture = new String(buffer);
            } else {
                texture = "";
            }

            String normalTexture;
            if ((length = in.readInt()) > 0) {
                buffer = new char[length];

                for (int j = 0; j < length; j++) {
                    buffer[j] = (char) in.readByte();
                }

                normalTexture = new String(buffer);
            } else {
                normalTexture = "";
            }

            ObstacleRecord record = new ObstacleRecord();
            record.name = texture;
            record.height = in.readInt();
            record.width = in.readInt();
            in.readByte();
            in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
            in.readFloat();
            record.collisionId = in.readInt();
            in.readInt();
            in.readInt();
            System.out.println("TmpObj: Tex = " + record.name + "  CollisionID = " + record.collisionId);
            records.addElement(record);
        }

        System.out.println("TmpWorldObjectsDataBase Import Stop");
        return 1;
    }
}

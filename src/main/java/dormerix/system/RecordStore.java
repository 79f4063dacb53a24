package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStoreException;

/**
 * One named MIDP record store that holds a single record, read and written as a data stream.
 */
public final class RecordStore {
    private javax.microedition.rms.RecordStore store;
    private ByteArrayOutputStream written = null;

    private RecordStore(javax.microedition.rms.RecordStore store) {
        this.store = store;
    }

    /**
     * Null when no store of that name exists.
     */
    public static RecordStore openForRead(String name) {
        return open(name, false);
    }

    /**
     * Creates the store when it does not exist yet.
     */
    public static RecordStore openForWrite(String name) {
        return open(name, true);
    }

    private static RecordStore open(String name, boolean create) {
        try {
            return new RecordStore(javax.microedition.rms.RecordStore.openRecordStore(name, create));
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /**
     * Null when the store holds no record yet.
     */
    public DataInputStream openInputStream() throws RecordStoreException {
        if (this.store.getNumRecords() == 0) {
            return null;
        }

        return new DataInputStream(new ByteArrayInputStream(this.store.getRecord(1)));
    }

    /**
     * What is written becomes the store's record when close is called.
     */
    public DataOutputStream openOutputStream() {
        this.written = new ByteArrayOutputStream();
        return new DataOutputStream(this.written);
    }

    public void close() throws IOException {
        try {
            if (this.written != null) {
                byte[] data = this.written.toByteArray();

                if (this.store.getNumRecords() == 0) {
                    this.store.addRecord(data, 0, data.length);
                } else {
                    this.store.setRecord(1, data, 0, data.length);
                }
            }

            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
            throw new IOException(e.getMessage());
        }
    }
}

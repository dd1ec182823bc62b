/*
 * Stores four values about a cached file (format version, app version, modification time and size)
 * and moves them to and from disk as a 24-byte binary record. The record holds two ints and then
 * two longs, and read must consume them in the same order that write emits them. equals and
 * hashCode both cover all four fields, so two records match only when every value agrees.
 */
package app.cachefile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheMetadata {
    public final int appVersion;
    public final long fileSize;
    public final int formatVersion;
    public final long modifiedTime;

    /**
     * The parameters follow the on-disk order of formatVersion, appVersion, modifiedTime and
     * fileSize, not the field declaration order.
     */
    public CacheMetadata(int i, int i2, long j, long j2) {
        this.formatVersion = i;
        this.appVersion = i2;
        this.modifiedTime = j;
        this.fileSize = j2;
    }

    /**
     * A file shorter than 24 bytes makes readInt or readLong throw EOFException. The stream is
     * closed first, and the exception then reaches the caller.
     */
    public static CacheMetadata read(File file) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
        CacheMetadata cacheMetadata;
        try {
            cacheMetadata = new CacheMetadata(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readLong(), dataInputStream.readLong());
            dataInputStream.close();
        } catch (Throwable th) {
            try {
                dataInputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        return cacheMetadata;
    }

    public final void write(File file) throws IOException {
        // Any existing file is removed first. The result of delete is not checked.
        file.delete();
        DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file));
        try {
            dataOutputStream.writeInt(this.formatVersion);
            dataOutputStream.writeInt(this.appVersion);
            dataOutputStream.writeLong(this.modifiedTime);
            dataOutputStream.writeLong(this.fileSize);
            dataOutputStream.close();
        } catch (Throwable th) {
            try {
                dataOutputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj != null && (obj instanceof CacheMetadata)) {
            CacheMetadata cacheMetadata = (CacheMetadata) obj;
            // All four fields must be equal. For example, records that differ only in fileSize
            // (1024 versus 1025) are unequal.
            if (this.appVersion == cacheMetadata.appVersion && this.modifiedTime == cacheMetadata.modifiedTime && this.formatVersion == cacheMetadata.formatVersion && this.fileSize == cacheMetadata.fileSize) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(this.appVersion), Long.valueOf(this.modifiedTime), Integer.valueOf(this.formatVersion), Long.valueOf(this.fileSize)});
    }
}

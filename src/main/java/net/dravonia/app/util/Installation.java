/*
 * Returns an id for this install. On the first call a random UUID string is written to a file
 * named INSTALLATION in the app's files dir, and every call reads that whole file back as the id,
 * so the value stays the same across calls and restarts.
 */
package net.dravonia.app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * An id made of a random UUID, created on first use and kept in the files dir.
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";

    /**
     * Static synchronized, so two first calls in one process can't both see the file missing and
     * write different ids.
     */
    public static synchronized String getId(Context context) {
        File f = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!f.exists()) {
                FileOutputStream out = new FileOutputStream(f);
                out.write(UUID.randomUUID().toString().getBytes());
                out.close();
            }
            RandomAccessFile in = new RandomAccessFile(f, "r");
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            in.close();
            return new String(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

package com.talmera.android.client.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The download folder is measured and counted through its subfolders, and deleted with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageFileWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void measuresCountsAndDeletesATree() throws IOException {
        File root = folder.newFolder("offline");
        File albums = new File(root, "albums");
        albums.mkdir();
        write(new File(root, "track1"), 100);
        write(new File(albums, "track2"), 30);
        write(new File(albums, "track3"), 7);

        assertEquals(137L, ImageFileWriter.getDirectorySize(root));
        assertEquals(3, ImageFileWriter.countFiles(root));

        ImageFileWriter.deleteDirectory(root);
        assertFalse(root.exists());
    }

    private static void write(File file, int bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }
}

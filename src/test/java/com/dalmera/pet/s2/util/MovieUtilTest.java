/*
 * Checks that MovieUtil.openMovie, given a name whose .mp4.rox file sits in the folder built from
 * three path strings, writes the same bytes to the file at getSavePath. It also checks that
 * deleteLastFile removes the file whose path openMovie returned.
 */
package com.dalmera.pet.s2.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dalmera.pet.s2.main2.eng.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MovieUtilTest {
    @Test
    public void openedMovieIsCopiedWholeAndDeletedAsTheLastOne() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File folder = new File(ctx.getString(R.string.movie_root_path) + ctx.getString(R.string.movie_app_path)
                + ctx.getString(R.string.movie_ver_path));
        folder.mkdirs();
        File rox = new File(folder, "m_test_0001.mp4.rox");
        // 2500 bytes from a seeded Random give a fixed payload with varied content, so the
        // byte-for-byte comparison catches a truncated or altered copy.
        byte[] movie = new byte[2500];
        new Random(1).nextBytes(movie);
        Files.write(rox.toPath(), movie);
        try {
            String path = MovieUtil.openMovie("m_test_0001", ctx);
            assertArrayEquals(movie, Files.readAllBytes(new File(MovieUtil.getSavePath("m_test_0001", ctx)).toPath()));
            MovieUtil.deleteLastFile(ctx);
            assertFalse(new File(path).exists());
        } finally {
            // The source file is removed even when an assertion fails, so it does not stay in the
            // movie folder.
            rox.delete();
        }
    }
}

/*
 * Reads a whole file into an array sized from its length before reading.
 */
package com.priterix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class IOUtil {
    /** The whole file at an absolute path. */
    public static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // A read may return fewer bytes than asked, so this loops. If the file shrinks
            // meanwhile, end of stream stops the loop and the rest of the array stays zero.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return data;
    }
}

package com.lenovo.feedback.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * 读取stream，返回String
     * 
     * @param contentStream
     * @return
     * @throws IOException
     */
    public static String readStreamToString(InputStream contentStream) throws IOException {
        // Each chunk is decoded on its own with the platform charset, so a multibyte character
        // split across a 4096-byte boundary can be garbled.
        StringBuffer sb = new StringBuffer();
        byte[] buffer = new byte[4096];
        int size;
        // Reads until end of stream; the caller keeps ownership and must close the stream.
        while ((size = contentStream.read(buffer)) != -1) {
            sb.append(new String(buffer, 0, size));
        }
        return sb.toString();
    }

}

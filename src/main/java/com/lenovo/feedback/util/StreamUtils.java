package com.lenovo.feedback.util;

import java.io.ByteArrayOutputStream;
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
        // The whole stream is decoded at once with the platform charset.
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int size;
        // Reads until end of stream; the caller keeps ownership and must close the stream.
        while ((size = contentStream.read(buffer)) != -1) {
            sb.write(buffer, 0, size);
        }
        return sb.toString();
    }

}

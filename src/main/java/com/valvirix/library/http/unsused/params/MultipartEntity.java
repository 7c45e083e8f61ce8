/*
 * Builds a multipart/form-data body from file parts held in memory. getContentType gives the
 * header carrying this instance's boundary. writeTo writes each part with its own headers and
 * bytes, then the closing boundary line.
 */
package com.valvirix.library.http.unsused.params;

import com.valvirix.library.http.unsused.util.InputStreamAt;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body of file parts.
 */
public class MultipartEntity {

    private static final String CRLF = "\r\n";
    /**
     * A random boundary is made for each instance, so the header and the body must come from the
     * same object.
     */
    private final String mBoundary = "----" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Each part is an array of {field, contentType, fileName, data}, read back by index 0 to 3 in
     * writeTo.
     */
    private final List<Object[]> mParts = new ArrayList<Object[]>();

    public void addFile(String field, String contentType, String fileName, InputStreamAt data) {
        mParts.add(new Object[]{field, contentType, fileName, data});
    }

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + mBoundary);
    }

    public void writeTo(OutputStream out) throws IOException {
        for (Object[] part : mParts) {
            String head = "--" + mBoundary + CRLF
                    + "Content-Disposition: form-data; name=\"" + part[0] + "\"; filename=\"" + part[2] + "\"" + CRLF
                    + "Content-Type: " + part[1] + CRLF + CRLF;
            out.write(head.getBytes("utf-8"));
            out.write(((InputStreamAt) part[3]).getData());
            out.write(CRLF.getBytes("utf-8"));
        }
        // The closing delimiter ends with "--". With no parts added, this line is the whole body.
        out.write(("--" + mBoundary + "--" + CRLF).getBytes("utf-8"));
    }
}

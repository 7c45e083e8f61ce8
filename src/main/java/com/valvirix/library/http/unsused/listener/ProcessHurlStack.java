package com.valvirix.library.http.unsused.listener;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of multipart uploads.
 */
public class ProcessHurlStack extends HurlStack {

    /** Progress of an upload. */
    public interface ProgressListener {
        void onProgress(long transferred, long total);
    }

    public ProcessHurlStack() {
        super();
    }
}

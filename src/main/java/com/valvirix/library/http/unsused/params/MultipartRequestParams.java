package com.valvirix.library.http.unsused.params;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.valvirix.library.http.unsused.BaseResponseInfo;
import com.valvirix.library.http.unsused.listener.ProcessHurlStack;

/**
 * Request params of a file upload: the form field, file name and content type of the file.
 */
public class MultipartRequestParams<T> extends RequestParams<T> {

    public ProcessHurlStack.ProgressListener processListener;
    public String mFiledName = "file";
    public String mFileName = "file";
    public String mFileContentType = "application/octet-stream";

    public MultipartRequestParams(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url,
                                  int method, Object owner) {
        super(context, typeReference, url, method, owner);
    }
}

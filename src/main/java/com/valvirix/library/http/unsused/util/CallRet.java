/*
 * Callback base for HTTP transfers: subclasses must handle the response bytes and failures, while
 * the init, progress and pause hooks do nothing by default.
 */
package com.valvirix.library.http.unsused.util;

import com.valvirix.library.http.unsused.listener.IOnProcess;
import com.valvirix.library.http.unsused.listener.QiniuException;

public abstract class CallRet implements IOnProcess {

	public void onInit(int progressId) {
	}

	@Override
	public void onProcess(long current, long total) {

	}

	public abstract void onSuccess(byte[] responseBody);

	public void onPause(Object tag) {

	}

	public abstract void onFailure(QiniuException error);
}

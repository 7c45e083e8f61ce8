package com.valvirix.library.http.unsused.listener;

/**
 * Told when the server answers that the session is not valid.
 */
public interface OnAuthErrorListener {
    void onAuthError();
}

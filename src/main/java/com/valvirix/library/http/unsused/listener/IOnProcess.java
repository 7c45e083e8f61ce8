package com.valvirix.library.http.unsused.listener;

/**
 * Progress of a transfer.
 */
public interface IOnProcess {
    void onProcess(long current, long total);
}

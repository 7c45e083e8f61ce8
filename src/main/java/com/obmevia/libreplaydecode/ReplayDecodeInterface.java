/*
 * Contract for showing a device channel on a Surface, controlling playback, releasing decoders and
 * querying device status.
 */
package com.obmevia.libreplaydecode;

import android.view.Surface;

import java.util.List;

public interface ReplayDecodeInterface {
    void updateSurface(Surface surface, String mac, int channelId, int width, int height);

    void play();

    void pause();

    void release(Surface surface);

    void release();

    void queryChannel(List<String> mac);

    boolean isReceiveingH264Data();
}

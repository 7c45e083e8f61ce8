package com.obmevia.libreplaydecode.ui;

import com.obmevia.libreplaydecode.ReplayDecode;
import com.obmevia.libreplaydecode.ReplayDecodeInterface;

/**
 * Playback control of a view: the decoder it plays through, plus clearing the last frame.
 */
public interface PlayControl extends ReplayDecodeInterface {
    void setReplayDecode(ReplayDecode replayDecode, String macId, int channel);

    void clearFrame();
}

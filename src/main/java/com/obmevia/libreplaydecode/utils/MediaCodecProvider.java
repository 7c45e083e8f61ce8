/*
 * Keeps one H.264 ("video/avc") decoder per identify string in a shared static map and renders the
 * decoded frames straight to a Surface. Callers get an instance from getInstance, call
 * initMediaCodecDecode before feeding data, push each encoded chunk through onFrame, and finish
 * with release. Presentation times are made up from a per-instance frame counter at a fixed 25
 * fps.
 */
package com.obmevia.libreplaydecode.utils;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class MediaCodecProvider {
  private MediaCodec mediaCodec;
  private int mCount = 0;
  public static String MIMI = "video/avc";
  private final String identify;

  private boolean hasRelease=false;
  // 帧率
  private static final int FRAME_RATE = 25;

  /**
   * Nothing in this class removes entries, so a released provider is returned again for the same
   * identify and can be restarted by calling initMediaCodecDecode.
   */
  public static HashMap<String, MediaCodecProvider> mediaCodecProviders = new HashMap<>();

  private MediaCodecProvider(String identify) {
    this.identify = identify;
  }

  public static MediaCodecProvider getInstance(final String identify) {
    MediaCodecProvider mediaCodecProvider = mediaCodecProviders.get(identify);
    if (mediaCodecProvider == null) {
      mediaCodecProvider = new MediaCodecProvider(identify);
      mediaCodecProviders.put(identify,mediaCodecProvider);
    }
    return mediaCodecProvider;
  }

  public void initMediaCodecDecode(Surface surface, int width, int height) throws IOException {
    hasRelease = false;
    //存储编解码器
    mediaCodec = MediaCodec.createDecoderByType(MIMI);
    //存储音视频参数
    MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIMI, width, height);
    mediaCodec.configure(mediaFormat, surface, null, 0);
    mediaCodec.start();
  }

  public void onFrame(byte[] buf, int offset, int length) {
    if (mediaCodec != null) {
      // Get input buffer index
      ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
      // A timeout of 0 means no waiting: if no input buffer is free, this chunk is dropped and
      // mCount does not advance.
      int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);

      if (inputBufferIndex >= 0) {
        ByteBuffer inputBuffer = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          //兼容
          inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
        }else {
          inputBuffer = inputBuffers[inputBufferIndex];
        }
        inputBuffer.clear();
        inputBuffer.put(buf,offset,length);
        // The timestamp is in microseconds from the frame count, e.g. frame 50 gives 50 * 1000000
        // / 25 = 2,000,000. Casting to long before multiplying keeps the product from overflowing
        // int after frame 2147.
        mediaCodec.queueInputBuffer(inputBufferIndex, 0, length, (long) mCount * 1000000 / FRAME_RATE, 0);
        mCount++;
      }
      // Get output buffer index
      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
      int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
      // Drains every output buffer that is ready now and renders each one to the Surface; negative
      // codes such as try-again or format-changed end the loop.
      while (outputBufferIndex >= 0) {
        mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
        outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
      }
    }
  }

  public void release() {
    if (mediaCodec != null) {
      try {
        // stop can throw in some codec states, so it is caught to make sure release still runs.
        mediaCodec.stop();
      }catch (Exception e) {
          e.printStackTrace();
      }
      mediaCodec.release();
      // Dropped so a late onFrame skips the released codec.
      mediaCodec = null;
    }
    hasRelease = true;
  }

  public boolean isReleased() {
    return hasRelease;
  }
}

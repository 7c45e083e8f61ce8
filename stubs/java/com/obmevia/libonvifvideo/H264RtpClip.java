package com.obmevia.libonvifvideo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the camera-library stand-in (see OnvifVideoUtil): the "camera" whose stream it pushes,
 * also used by the recorder relay stand-in (stubserver). It generates a small H.264 clip and
 * packs it as RTP (RFC 6184), frame by frame, endlessly.
 * <p>
 * Stream: constrained baseline, 176x144 (QCIF), 25 fps, an IDR picture every second made of
 * I_PCM macroblocks (colour bars that move on by one macroblock each second), and P pictures in
 * between whose macroblocks are all skipped. SPS and PPS go in a STAP-A packet before every IDR,
 * NAL units over {@link #MAX_PAYLOAD} bytes as FU-A fragments, anything else as a single NAL unit
 * packet. Payload type 96, 90 kHz clock (3600 per frame), marker bit on a frame's last packet.
 */
public class H264RtpClip {
    public static final int FPS = 25;
    public static final int MAX_PAYLOAD = 1400;
    private static final int MB_WIDTH = 11;
    private static final int MB_HEIGHT = 9;
    private static final int[][] BARS_YUV = {
            {235, 128, 128}, {210, 16, 146}, {170, 166, 16}, {145, 54, 34},
            {106, 202, 222}, {81, 90, 240}, {41, 240, 110}, {16, 128, 128}};

    private int frame;
    private int seq;
    private int timestamp;
    private final int ssrc;

    public H264RtpClip() {
        ssrc = (int) System.nanoTime();
        seq = ssrc & 0x7FFF;
    }

    /**
     * The RTP packets of the next frame, in sending order.
     */
    public List<byte[]> nextFrame() {
        List<byte[]> packets = new ArrayList<>();
        int index = frame % FPS;
        if (index == 0) {
            byte[] sps = nal(0x67, sps());
            byte[] pps = nal(0x68, pps());
            ByteArrayOutputStream stap = new ByteArrayOutputStream();
            stap.write(0x78); // F=0, NRI=3, type 24
            for (byte[] unit : new byte[][]{sps, pps}) {
                stap.write(unit.length >> 8);
                stap.write(unit.length & 0xFF);
                stap.write(unit, 0, unit.length);
            }
            packets.add(stap.toByteArray());
            addNal(packets, nal(0x65, idrSlice(frame / FPS)));
        } else {
            addNal(packets, nal(0x41, pSlice(index)));
        }
        List<byte[]> rtp = new ArrayList<>();
        for (int i = 0; i < packets.size(); i++) {
            rtp.add(rtp(packets.get(i), i == packets.size() - 1));
        }
        frame++;
        timestamp += 90000 / FPS;
        return rtp;
    }

    private static void addNal(List<byte[]> packets, byte[] unit) {
        if (unit.length <= MAX_PAYLOAD) {
            packets.add(unit);
            return;
        }
        int pos = 1;
        while (pos < unit.length) {
            int size = Math.min(MAX_PAYLOAD - 2, unit.length - pos);
            byte[] fu = new byte[size + 2];
            fu[0] = (byte) ((unit[0] & 0xE0) | 28);
            fu[1] = (byte) ((unit[0] & 0x1F) | (pos == 1 ? 0x80 : 0) | (pos + size == unit.length ? 0x40 : 0));
            System.arraycopy(unit, pos, fu, 2, size);
            packets.add(fu);
            pos += size;
        }
    }

    private byte[] rtp(byte[] payload, boolean marker) {
        byte[] packet = new byte[12 + payload.length];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) ((marker ? 0x80 : 0) | 96);
        putInt(packet, 2, seq << 16, 2);
        putInt(packet, 4, timestamp, 4);
        putInt(packet, 8, ssrc, 4);
        System.arraycopy(payload, 0, packet, 12, payload.length);
        seq = (seq + 1) & 0xFFFF;
        return packet;
    }

    private static void putInt(byte[] to, int offset, int value, int count) {
        for (int i = 0; i < count; i++) {
            to[offset + i] = (byte) (value >>> (24 - 8 * i));
        }
    }

    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66);       // profile_idc: baseline
        b.u(8, 0xC0);     // constraint_set0/1 (constrained baseline)
        b.u(8, 20);       // level_idc 2.0
        b.ue(0);          // seq_parameter_set_id
        b.ue(0);          // log2_max_frame_num_minus4
        b.ue(2);          // pic_order_cnt_type
        b.ue(1);          // max_num_ref_frames
        b.u(1, 0);        // gaps_in_frame_num_value_allowed_flag
        b.ue(MB_WIDTH - 1);
        b.ue(MB_HEIGHT - 1);
        b.u(1, 1);        // frame_mbs_only_flag
        b.u(1, 1);        // direct_8x8_inference_flag
        b.u(1, 0);        // frame_cropping_flag
        b.u(1, 0);        // vui_parameters_present_flag
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);          // pic_parameter_set_id
        b.ue(0);          // seq_parameter_set_id
        b.u(1, 0);        // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);        // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);          // num_slice_groups_minus1
        b.ue(0);          // num_ref_idx_l0_default_active_minus1
        b.ue(0);          // num_ref_idx_l1_default_active_minus1
        b.u(1, 0);        // weighted_pred_flag
        b.u(2, 0);        // weighted_bipred_idc
        b.se(0);          // pic_init_qp_minus26
        b.se(0);          // pic_init_qs_minus26
        b.se(0);          // chroma_qp_index_offset
        b.u(1, 1);        // deblocking_filter_control_present_flag
        b.u(1, 0);        // constrained_intra_pred_flag
        b.u(1, 0);        // redundant_pic_cnt_present_flag
        return b.trailing();
    }

    private static byte[] idrSlice(int second) {
        Bits b = new Bits();
        b.ue(0);          // first_mb_in_slice
        b.ue(7);          // slice_type: I (all slices)
        b.ue(0);          // pic_parameter_set_id
        b.u(4, 0);        // frame_num
        b.ue(second & 1); // idr_pic_id
        b.u(1, 0);        // no_output_of_prior_pics_flag
        b.u(1, 0);        // long_term_reference_flag
        b.se(0);          // slice_qp_delta
        b.ue(1);          // disable_deblocking_filter_idc
        for (int y = 0; y < MB_HEIGHT; y++) {
            for (int x = 0; x < MB_WIDTH; x++) {
                int[] colour = BARS_YUV[(x + second) % BARS_YUV.length];
                b.ue(25);     // mb_type I_PCM
                b.align();
                for (int i = 0; i < 256; i++) {
                    b.u(8, Math.max(16, colour[0] - (y * 16 + i / 16) / 8));
                }
                for (int i = 0; i < 64; i++) {
                    b.u(8, colour[1]);
                }
                for (int i = 0; i < 64; i++) {
                    b.u(8, colour[2]);
                }
            }
        }
        return b.trailing();
    }

    private static byte[] pSlice(int frameNum) {
        Bits b = new Bits();
        b.ue(0);          // first_mb_in_slice
        b.ue(5);          // slice_type: P (all slices)
        b.ue(0);          // pic_parameter_set_id
        b.u(4, frameNum & 15);
        b.u(1, 0);        // num_ref_idx_active_override_flag
        b.u(1, 0);        // ref_pic_list_modification_flag_l0
        b.u(1, 0);        // adaptive_ref_pic_marking_mode_flag
        b.se(0);          // slice_qp_delta
        b.ue(1);          // disable_deblocking_filter_idc
        b.ue(MB_WIDTH * MB_HEIGHT); // mb_skip_run: every macroblock
        return b.trailing();
    }

    /**
     * NAL header byte + payload with emulation prevention bytes inserted.
     */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(rbsp.length + 16);
        out.write(header);
        int zeros = 0;
        for (byte value : rbsp) {
            int v = value & 0xFF;
            if (zeros >= 2 && v <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /**
     * MSB-first bit writer with Exp-Golomb codes.
     */
    private static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >>> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            u(length - 1, 0);
            u(length, code);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) {
                u(1, 0);
            }
        }

        byte[] trailing() {
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }
}

/*
 * Stand-in source of the JNI library "Rtp2H264" that com.obmevia.libreplaydecode.Rtpdecode loads
 * (the original library is not available). Built for the host by the Maven build (scripts/build-native.sh) into
 * target/native/libRtp2H264.so; tests and runs get -Djava.library.path pointing there.
 *
 * It is an RTP depacketizer for H.264 (RFC 6184): one RTP packet in, Annex-B out, every NAL unit
 * behind a 00 00 00 01 start code.
 *   - single NAL unit packets (types 1-23): start code + payload
 *   - STAP-A (24): start code + each aggregated NAL unit
 *   - FU-A (28): fragments collected from the S to the E bit, header rebuilt as
 *     (indicator & 0xE0) | (header & 0x1F); the whole NAL unit is returned on the E fragment
 * decode returns the number of bytes written to dest, 0 while a fragmented unit is incomplete or
 * the packet carries nothing usable. A fragment that does not follow its predecessor in sequence
 * drops the unit being built. The caller passes dest_len 0, so the capacity is dest's length.
 * One decoder state is shared by all callers (Rtpdecode is one static instance), so it is guarded
 * by a mutex.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define FU_MAX (1024 * 1024)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static unsigned char *fu_buf;
static int fu_len;          /* bytes collected, -1 when no unit is being built */
static int fu_next_seq = -1;

static const unsigned char START_CODE[4] = {0, 0, 0, 1};

static void reset_state(void)
{
    fu_len = -1;
    fu_next_seq = -1;
}

JNIEXPORT jint JNICALL Java_com_obmevia_libreplaydecode_Rtpdecode_init(JNIEnv *env, jobject thiz)
{
    (void) env;
    (void) thiz;
    pthread_mutex_lock(&lock);
    if (fu_buf == NULL) {
        fu_buf = malloc(FU_MAX);
    }
    reset_state();
    pthread_mutex_unlock(&lock);
    return fu_buf == NULL ? -1 : 0;
}

/* Appends start code + nal to out, returns the new length or -1 when it does not fit. */
static int put_nal(unsigned char *out, int out_len, int cap, const unsigned char *nal, int nal_len)
{
    if (nal_len <= 0 || out_len + 4 + nal_len > cap) {
        return -1;
    }
    memcpy(out + out_len, START_CODE, 4);
    memcpy(out + out_len + 4, nal, nal_len);
    return out_len + 4 + nal_len;
}

static int depacketize(const unsigned char *pkt, int len, unsigned char *out, int cap)
{
    int offset, seq, type, n;

    if (len < 12 || (pkt[0] >> 6) != 2) {
        return 0;
    }
    seq = (pkt[2] << 8) | pkt[3];
    offset = 12 + 4 * (pkt[0] & 0x0F);                 /* CSRC list */
    if (pkt[0] & 0x10) {                                /* header extension */
        if (offset + 4 > len) {
            return 0;
        }
        offset += 4 + 4 * ((pkt[offset + 2] << 8) | pkt[offset + 3]);
    }
    if (pkt[0] & 0x20) {                                /* padding */
        len -= pkt[len - 1];
    }
    if (offset >= len) {
        return 0;
    }
    pkt += offset;
    len -= offset;
    type = pkt[0] & 0x1F;

    if (type >= 1 && type <= 23) {
        n = put_nal(out, 0, cap, pkt, len);
        return n < 0 ? 0 : n;
    }
    if (type == 24) {
        int pos = 1, out_len = 0;
        while (pos + 2 <= len) {
            int size = (pkt[pos] << 8) | pkt[pos + 1];
            pos += 2;
            if (size == 0 || pos + size > len) {
                break;
            }
            n = put_nal(out, out_len, cap, pkt + pos, size);
            if (n < 0) {
                break;
            }
            out_len = n;
            pos += size;
        }
        return out_len;
    }
    if (type == 28 && len >= 2 && fu_buf != NULL) {
        int start = pkt[1] & 0x80, end = pkt[1] & 0x40;
        if (start) {
            fu_buf[0] = (pkt[0] & 0xE0) | (pkt[1] & 0x1F);
            fu_len = 1;
        } else if (fu_len < 0 || seq != fu_next_seq) {
            reset_state();
            return 0;
        }
        if (fu_len + len - 2 > FU_MAX) {
            reset_state();
            return 0;
        }
        memcpy(fu_buf + fu_len, pkt + 2, len - 2);
        fu_len += len - 2;
        fu_next_seq = (seq + 1) & 0xFFFF;
        if (end) {
            n = put_nal(out, 0, cap, fu_buf, fu_len);
            reset_state();
            return n < 0 ? 0 : n;
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmevia_libreplaydecode_Rtpdecode_decode(JNIEnv *env, jobject thiz,
        jbyteArray src, jint src_len, jbyteArray dest, jint dest_len, jint highwater)
{
    jsize src_cap, dest_cap;
    jbyte *in, *out;
    int result;

    (void) thiz;
    (void) highwater;
    if (src == NULL || dest == NULL) {
        return 0;
    }
    src_cap = (*env)->GetArrayLength(env, src);
    dest_cap = (*env)->GetArrayLength(env, dest);
    if (src_len <= 0 || src_len > src_cap) {
        src_len = src_cap;
    }
    if (dest_len <= 0 || dest_len > dest_cap) {
        dest_len = dest_cap;
    }
    in = (*env)->GetByteArrayElements(env, src, NULL);
    out = (*env)->GetByteArrayElements(env, dest, NULL);
    if (in == NULL || out == NULL) {
        if (in != NULL) {
            (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
        }
        if (out != NULL) {
            (*env)->ReleaseByteArrayElements(env, dest, out, JNI_ABORT);
        }
        return 0;
    }
    pthread_mutex_lock(&lock);
    result = depacketize((const unsigned char *) in, src_len, (unsigned char *) out, dest_len);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dest, out, result > 0 ? 0 : JNI_ABORT);
    return result;
}

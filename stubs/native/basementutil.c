/*
 * Stand-in for the device library "basementutil" that com.valvirix.library.util.BasementUtil
 * loads (the vendor's device library can't be had): getDeviceDiskInfo(mntPoint) gives the free
 * space of the file system mounted there, in MiB, or -1 when it can't be read.
 */
#include <jni.h>
#include <sys/statvfs.h>

JNIEXPORT jint JNICALL
Java_com_valvirix_library_util_BasementUtil_getDeviceDiskInfo(JNIEnv *env, jobject self, jstring mntPoint)
{
    struct statvfs st;
    const char *path;
    int rc;

    if (mntPoint == NULL)
        return -1;
    path = (*env)->GetStringUTFChars(env, mntPoint, NULL);
    if (path == NULL)
        return -1;
    rc = statvfs(path, &st);
    (*env)->ReleaseStringUTFChars(env, mntPoint, path);
    if (rc != 0)
        return -1;
    return (jint) (((unsigned long long) st.f_bavail * st.f_frsize) >> 20);
}

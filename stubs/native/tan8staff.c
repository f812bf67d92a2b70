/*
 * Stand-in for libtan8staff, the native library that holds the score key
 * (com.solbevik.lguitar.tan8staff.util.NativeUtil.getGtpPassword()).
 * The real key is not sought: this returns the key named by the system property
 * "lguitar.scorekey" (default "lguitar-stand-in-score-key"), the same setting the
 * stand-in content server encrypts its score files with.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_solbevik_lguitar_tan8staff_util_NativeUtil_getGtpPassword(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "lguitar.scorekey");
    jstring fallback = (*env)->NewStringUTF(env, "lguitar-stand-in-score-key");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name, fallback);
}

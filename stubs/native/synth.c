/*
 * Stand-in for the native synthesizer engine "libsynth" (a DX7-style FM engine) behind
 * com.calvidex.synthesizer.android.AndroidGlue: start(int,int), setPlayState(boolean), sendMidi(byte[]).
 * It makes no sound. Each MIDI message it receives through sendMidi is written as one line of
 * upper-case hex bytes separated by spaces (note on ch 0, note 64, velocity 100 -> "90 40 64"; the
 * voice bank sysex is one long line starting "F0 43"). The line is appended to the file named by
 * the Java system property "lguitar.midi.log" (read on every message) when it is set, and goes
 * to stderr otherwise. start and setPlayState write nothing.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int started = 0;
static int playing = 0;

/* Returns the value of System.getProperty("lguitar.midi.log") as a malloc'd string, or NULL. */
static char *log_path(JNIEnv *env) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys == NULL) { (*env)->ExceptionClear(env); return NULL; }
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "lguitar.midi.log");
    jstring val = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key);
    char *path = NULL;
    if (!(*env)->ExceptionCheck(env) && val != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, val, NULL);
        path = strdup(s);
        (*env)->ReleaseStringUTFChars(env, val, s);
    }
    (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, sys);
    return path;
}

JNIEXPORT void JNICALL Java_com_calvidex_synthesizer_android_AndroidGlue_start(JNIEnv *env, jobject self, jint rate, jint buffer) {
    started = 1;
}

JNIEXPORT void JNICALL Java_com_calvidex_synthesizer_android_AndroidGlue_setPlayState(JNIEnv *env, jobject self, jboolean play) {
    playing = play ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_calvidex_synthesizer_android_AndroidGlue_sendMidi(JNIEnv *env, jobject self, jbyteArray data) {
    if (data == NULL) return;
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) return;
    char *line = malloc((size_t) len * 3 + 2);
    static const char hex[] = "0123456789ABCDEF";
    size_t p = 0;
    for (jsize i = 0; i < len; i++) {
        unsigned char b = (unsigned char) bytes[i];
        if (i > 0) line[p++] = ' ';
        line[p++] = hex[b >> 4];
        line[p++] = hex[b & 15];
    }
    line[p++] = '\n';
    line[p] = 0;
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);

    char *path = log_path(env);
    pthread_mutex_lock(&lock);
    FILE *out = path ? fopen(path, "a") : NULL;
    if (out) {
        fputs(line, out);
        fclose(out);
    } else {
        fputs(line, stderr);
        fflush(stderr);
    }
    pthread_mutex_unlock(&lock);
    free(path);
    free(line);
}

/*
 * Stand-in for the app's native text-to-speech engine "tts". This machine has no such engine:
 * a message is "spoken" as 16-bit mono 22,050 Hz PCM (what the app's TtsPlayer plays), a square
 * tone per word, 10 ms (220 samples) per character of the word, then 50 ms (1,100 samples) of silence.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jbyteArray JNICALL Java_com_garmin_android_obn_client_nav_TTS_getTtsWavObjectFromNativeCode(
        JNIEnv *env, jclass cls, jstring dir, jstring voice, jstring msg) {
    const char *text = (*env)->GetStringUTFChars(env, msg, NULL);
    jsize size = 0, at = 0;
    for (const char *p = text; *p; p++)
        if (*p != ' ') size += 2 * (220 + (p[1] == ' ' || p[1] == 0 ? 1100 : 0));
    jbyte *pcm = calloc(size + 1, 1);
    for (const char *p = text; *p; p++) {
        if (*p == ' ') continue;
        for (int i = 0; i < 220; i++, at += 2) {
            short s = (at / 50) % 2 ? 8000 : -8000;
            pcm[at] = s & 0xFF;
            pcm[at + 1] = (s >> 8) & 0xFF;
        }
        if (p[1] == ' ' || p[1] == 0) at += 2 * 1100;
    }
    (*env)->ReleaseStringUTFChars(env, msg, text);
    jbyteArray out = (*env)->NewByteArray(env, size);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, size, pcm);
    free(pcm);
    return out;
}

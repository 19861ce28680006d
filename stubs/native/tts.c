/*
 * Stand-in for the app's native text-to-speech engine "tts". This machine has no such engine:
 * every message is "spoken" as an empty PCM buffer (no audio).
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_garmin_android_obn_client_nav_TTS_getTtsWavObjectFromNativeCode(
        JNIEnv *env, jclass cls, jstring dir, jstring voice, jstring msg) {
    return (*env)->NewByteArray(env, 0);
}

/*
 * Stand-in for the app's native voice-clip decoder "ogg-vct". This machine has no such library:
 * the stand-in decodes nothing and answers every clip list with a WAV file holding no samples
 * (16-bit mono, 22,050 Hz), so the Java side plays silence.
 */
#include <jni.h>
#include <string.h>

static void put32(unsigned char *p, unsigned int v) { p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24; }
static void put16(unsigned char *p, unsigned int v) { p[0] = v; p[1] = v >> 8; }

JNIEXPORT jbyteArray JNICALL Java_com_garmin_android_obn_client_nav_VCT_getWavObjectFromNativeCode(
        JNIEnv *env, jclass cls, jintArray lengths, jintArray offsets, jlong seed, jstring path) {
    unsigned char wav[44];
    memcpy(wav, "RIFF", 4); put32(wav + 4, 36); memcpy(wav + 8, "WAVEfmt ", 8);
    put32(wav + 16, 16); put16(wav + 20, 1); put16(wav + 22, 1);
    put32(wav + 24, 22050); put32(wav + 28, 44100); put16(wav + 32, 2); put16(wav + 34, 16);
    memcpy(wav + 36, "data", 4); put32(wav + 40, 0);
    jbyteArray out = (*env)->NewByteArray(env, sizeof wav);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, sizeof wav, (const jbyte *) wav);
    return out;
}

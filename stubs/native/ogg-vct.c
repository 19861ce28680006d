/*
 * Stand-in for the app's native voice-clip decoder "ogg-vct". This machine has no such library:
 * the stand-in's voice files (stubs.online.RawService.voice) hold their clips as 16-bit mono
 * 22,050 Hz PCM, so a clip list is "decoded" by copying each clip's bytes (offset and length in
 * the voice file at path, in the order given) into one WAV file (the seed is not used). A clip
 * that can't be read adds nothing, so a file that can't be opened gives a WAV holding no samples.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void put32(unsigned char *p, unsigned int v) { p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24; }
static void put16(unsigned char *p, unsigned int v) { p[0] = v; p[1] = v >> 8; }

JNIEXPORT jbyteArray JNICALL Java_com_garmin_android_obn_client_nav_VCT_getWavObjectFromNativeCode(
        JNIEnv *env, jclass cls, jintArray lengths, jintArray offsets, jlong seed, jstring path) {
    jsize n = (*env)->GetArrayLength(env, lengths);
    jint *len = (*env)->GetIntArrayElements(env, lengths, NULL);
    jint *off = (*env)->GetIntArrayElements(env, offsets, NULL);
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(name, "rb");
    size_t total = 44;
    for (jsize i = 0; f != NULL && i < n; i++) total += len[i] > 0 ? len[i] : 0;
    unsigned char *wav = calloc(total, 1);
    size_t at = 44;
    for (jsize i = 0; f != NULL && i < n; i++)
        if (len[i] > 0 && fseek(f, off[i], SEEK_SET) == 0) at += fread(wav + at, 1, len[i], f);
    if (f != NULL) fclose(f);
    (*env)->ReleaseStringUTFChars(env, path, name);
    (*env)->ReleaseIntArrayElements(env, lengths, len, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, offsets, off, JNI_ABORT);
    memcpy(wav, "RIFF", 4); put32(wav + 4, at - 8); memcpy(wav + 8, "WAVEfmt ", 8);
    put32(wav + 16, 16); put16(wav + 20, 1); put16(wav + 22, 1);
    put32(wav + 24, 22050); put32(wav + 28, 44100); put16(wav + 32, 2); put16(wav + 34, 16);
    memcpy(wav + 36, "data", 4); put32(wav + 40, at - 44);
    jbyteArray out = (*env)->NewByteArray(env, at);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, at, (const jbyte *) wav);
    free(wav);
    return out;
}

/*
 * Stand-in for the app's native map library "opengl-maps" (renderer, tile renderer, map builder,
 * POI provider, vehicle sprites). This machine has no such library: the stand-in hands out
 * handles, draws nothing and keeps only what the Java side reads back (the view size and the last
 * map centre, for viewCoordsToGeoBounds). Its one upcall is the real library's: the tiles it
 * draws come from the app's MapTileLoader (the tile cache, else the online service).
 */
#include <jni.h>
#include <stdlib.h>

#define CLS(c, m) Java_com_garmin_android_obn_client_mpm_opengl_##c##_##m
#define VEH(m) Java_com_garmin_android_obn_client_mpm_vehicle_GarminVehicle_##m

/* Vehicle sprites: square frames of one colour. */
#define VEHICLE_SIZE 32
#define VEHICLE_FRAMES 36 /* one per 10 degrees; the garage thumbnail is frame 22 */

static jlong next_handle = 0;
static int view_width = 0, view_height = 0;
static int center_x = 0, center_y = 0;

static jlong new_handle(void) { return ++next_handle; }

/*
 * Tiles: the map builder makes one MapTileLoader and, whenever the map centre, the zoom or the
 * view size changes, asks it at once (on the calling thread) for each tile covering the view:
 * loadTileFromDatabase, then loadTileFromNetwork when the cache has none. A tile is 512 pixels a
 * side in the pixels of the zoom index, counted by the app's FixedPointMath.computeScreenCoords.
 * The bytes are dropped: nothing is drawn.
 */
#define TILE_SIZE 512
static jobject tile_loader = NULL;
static jclass fixed_math = NULL;
static jmethodID tile_from_db, tile_from_net, screen_coords;
static int zoom_index = 0;

static void load_tiles(JNIEnv *env) {
    if (tile_loader == NULL || zoom_index <= 0) return;
    jint c[2];
    jintArray xy = (*env)->NewIntArray(env, 2);
    (*env)->CallStaticVoidMethod(env, fixed_math, screen_coords, center_x, center_y, zoom_index, xy);
    (*env)->GetIntArrayRegion(env, xy, 0, 2, c);
    (*env)->DeleteLocalRef(env, xy);
    for (int x = (c[0] - view_width / 2) / TILE_SIZE; x <= (c[0] + view_width / 2) / TILE_SIZE; x++) {
        for (int y = (c[1] - view_height / 2) / TILE_SIZE; y <= (c[1] + view_height / 2) / TILE_SIZE; y++) {
            jobject tile = (*env)->CallObjectMethod(env, tile_loader, tile_from_db, x, y, zoom_index);
            if (tile == NULL) tile = (*env)->CallObjectMethod(env, tile_loader, tile_from_net, x, y, zoom_index);
            if (tile != NULL) (*env)->DeleteLocalRef(env, tile);
        }
    }
}

/* Appends field `field` as a varint (int32 as protobuf writes it) to buf; returns the new length. */
static int put_varint(unsigned char *buf, int n, int field, jint value) {
    unsigned long long v = (unsigned long long) (long long) value;
    buf[n++] = (unsigned char) (field << 3);
    while (v >= 0x80) {
        buf[n++] = (unsigned char) (v | 0x80);
        v >>= 7;
    }
    buf[n++] = (unsigned char) v;
    return n;
}

JNIEXPORT void JNICALL Java_com_garmin_android_obn_client_GarminMobileApplication_initOpenGlMaps(
        JNIEnv *env, jobject self, jboolean debug, jfloat density) {}

/* RenderedTileManager */
JNIEXPORT jlong JNICALL CLS(RenderedTileManager, createNativeRenderedTileManager)(JNIEnv *env, jobject self, jint max) { return new_handle(); }
JNIEXPORT void JNICALL CLS(RenderedTileManager, destroyNativeRenderedTileManager)(JNIEnv *env, jobject self, jlong h) {}

/* OpenGlMapRenderer */
JNIEXPORT jlong JNICALL CLS(OpenGlMapRenderer, createNativeRenderer)(JNIEnv *env, jobject self, jlong tiles) { return new_handle(); }
JNIEXPORT void JNICALL CLS(OpenGlMapRenderer, deleteNativeRenderer)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapRenderer, init)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapRenderer, render)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapRenderer, resize)(JNIEnv *env, jobject self, jlong h, jint w, jint hh) {
    view_width = w;
    view_height = hh;
}

/*
 * Fills g with top, left, bottom, right (semicircles) of a square of half-width `radius` pixels
 * around view point (x, y); y counts from the bottom edge. One pixel is taken as 2^(scale + 4)
 * semicircles, the view centre as the last map centre the builder was given.
 */
JNIEXPORT void JNICALL CLS(OpenGlMapRenderer, viewCoordsToGeoBounds)(JNIEnv *env, jobject self, jlong h,
        jint x, jint y, jint radius, jint scale, jintArray g) {
    if (g == NULL || (*env)->GetArrayLength(env, g) < 4) return;
    int shift = scale + 4;
    if (shift < 0) shift = 0;
    if (shift > 20) shift = 20;
    long long unit = 1LL << shift;
    /* The centre is (latitude, longitude): view y (counted from the bottom) moves the latitude,
     * view x the longitude. The bounds are latitude-min, longitude-min, latitude-max, longitude-max. */
    long long lat = center_x + (long long) (y - view_height / 2) * unit;
    long long lon = center_y + (long long) (x - view_width / 2) * unit;
    long long r = (long long) radius * unit;
    jint out[4];
    out[0] = (jint) (lat - r);
    out[1] = (jint) (lon - r);
    out[2] = (jint) (lat + r);
    out[3] = (jint) (lon + r);
    (*env)->SetIntArrayRegion(env, g, 0, 4, out);
}

/* MapTileRenderer */
JNIEXPORT jlong JNICALL CLS(MapTileRenderer, createNativeMapTileRenderer)(JNIEnv *env, jobject self, jlong h) { return new_handle(); }
JNIEXPORT void JNICALL CLS(MapTileRenderer, deleteNativeMapTileRenderer)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(MapTileRenderer, setColorMode)(JNIEnv *env, jobject self, jlong h, jint mode) {}
JNIEXPORT void JNICALL CLS(MapTileRenderer, setModelsEnabled)(JNIEnv *env, jobject self, jlong h, jboolean on) {}
JNIEXPORT void JNICALL CLS(MapTileRenderer, setTrafficEnabled)(JNIEnv *env, jobject self, jlong h, jboolean on) {}
JNIEXPORT void JNICALL CLS(MapTileRenderer, stop)(JNIEnv *env, jobject self, jlong h) {}

/* MapTileRenderTask: line width and centre-line width for a road of `pixels` width. */
JNIEXPORT void JNICALL CLS(MapTileRenderTask, getLineWidth)(JNIEnv *env, jobject self, jlong h, jint pixels, jfloatArray w) {
    if (w == NULL || (*env)->GetArrayLength(env, w) < 2) return;
    jfloat out[2] = { (jfloat) pixels, (jfloat) pixels / 4.0f };
    (*env)->SetFloatArrayRegion(env, w, 0, 2, out);
}

/* MapTileDelegate: the MapSpec of the tile (1 x, 2 y, 3 level). */
JNIEXPORT jbyteArray JNICALL CLS(MapTileDelegate, getMapSpec)(JNIEnv *env, jobject self, jint x, jint y, jint z) {
    unsigned char buf[33];
    int n = put_varint(buf, 0, 1, x);
    n = put_varint(buf, n, 2, y);
    n = put_varint(buf, n, 3, z);
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) buf);
    return out;
}

/* PoiProviderImpl */
JNIEXPORT jlong JNICALL CLS(PoiProviderImpl, createNativePoiProvider)(JNIEnv *env, jobject self) { return new_handle(); }
JNIEXPORT void JNICALL CLS(PoiProviderImpl, putPrimaryPois)(JNIEnv *env, jobject self, jlong l, jint i, jint j, jint k, jint icon, jint poi, jint cat) {}
JNIEXPORT void JNICALL CLS(PoiProviderImpl, putSecondaryPois)(JNIEnv *env, jobject self, jlong l, jint i, jint j, jint k, jint icon, jint poi, jint cat) {}
JNIEXPORT void JNICALL CLS(PoiProviderImpl, putStaticPois)(JNIEnv *env, jobject self, jlong l, jint i, jint j, jint k, jint icon, jint poi, jint cat) {}

/* OpenGlMapBuilder */
JNIEXPORT jlong JNICALL CLS(OpenGlMapBuilder, createNativeMapBuilder)(JNIEnv *env, jobject self, jlong r, jlong t, jlong p, jstring v) {
    jclass loader = (*env)->FindClass(env, "com/garmin/android/obn/client/mpm/opengl/MapTileLoader");
    jclass math = (*env)->FindClass(env, "com/garmin/android/obn/client/mpm/FixedPointMath");
    if (tile_loader != NULL) (*env)->DeleteGlobalRef(env, tile_loader);
    if (fixed_math != NULL) (*env)->DeleteGlobalRef(env, fixed_math);
    tile_loader = (*env)->NewGlobalRef(env, (*env)->NewObject(env, loader, (*env)->GetMethodID(env, loader, "<init>", "()V")));
    tile_from_db = (*env)->GetMethodID(env, loader, "loadTileFromDatabase", "(III)[B");
    tile_from_net = (*env)->GetMethodID(env, loader, "loadTileFromNetwork", "(III)[B");
    fixed_math = (*env)->NewGlobalRef(env, math);
    screen_coords = (*env)->GetStaticMethodID(env, math, "computeScreenCoords", "(III[I)V");
    return new_handle();
}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, destroyNativeMapBuilder)(JNIEnv *env, jobject self, jlong h) {
    if (tile_loader != NULL) (*env)->DeleteGlobalRef(env, tile_loader);
    tile_loader = NULL;
}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, followVehicle)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, notifyNewPois)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, notifySelectedPoiChanged)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, start)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, stop)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateDayNight)(JNIEnv *env, jobject self, jlong h, jboolean day) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateLocation)(JNIEnv *env, jobject self, jlong h, jint x, jint y,
        jfloat pitch, jfloat yaw, jfloat rotate, jboolean animate) {
    center_x = x;
    center_y = y;
    load_tiles(env);
}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateMapCenterWithOffset)(JNIEnv *env, jobject self, jlong h, jint x, jint y,
        jfloat yaw, jint ox, jint oy, jboolean animate) {
    center_x = x;
    center_y = y;
    load_tiles(env);
}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateRouteLeg)(JNIEnv *env, jobject self, jlong h, jintArray pts, jint n) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateRouteLegWithColor)(JNIEnv *env, jobject self, jlong h, jintArray pts, jint n, jint r, jint g, jint b) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateTouchState)(JNIEnv *env, jobject self, jlong h, jboolean s) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateTraffic)(JNIEnv *env, jobject self, jlong h, jintArray buf, jint style, jint alert) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateVehicle)(JNIEnv *env, jobject self, jlong h, jstring v) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateViewSize)(JNIEnv *env, jobject self, jlong h, jint w, jint hh) {
    view_width = w;
    view_height = hh;
    load_tiles(env);
}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateVehicleHighlighted)(JNIEnv *env, jobject self, jlong h, jboolean on) {}
/* zoom is MapZoomLevel's ordinal: its zoom indices fall by one from 27 at ordinal 2. */
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateZoomIndex)(JNIEnv *env, jobject self, jlong h, jint zoom, jfloat z, jboolean animate) {
    zoom_index = zoom >= 2 ? 29 - zoom : 0;
    load_tiles(env);
}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateMapView)(JNIEnv *env, jobject self, jlong h, jint view) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateDrawModels)(JNIEnv *env, jobject self, jlong h, jboolean draw) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateManeuverIndex)(JNIEnv *env, jobject self, jlong h, jint m) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, refresh)(JNIEnv *env, jobject self, jlong h, jboolean force) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, notifyNewMapVersion)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, updateManeuver)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, setStartFlagEnabled)(JNIEnv *env, jobject self, jlong h, jboolean on) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, setTurnsArrowsEnabled)(JNIEnv *env, jobject self, jlong h, jboolean on) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, startUpdateRoute)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL CLS(OpenGlMapBuilder, endUpdateRoute)(JNIEnv *env, jobject self, jlong h, jint sx, jint sy,
        jint px, jint py, jint dx, jint dy, jintArray pois) {}

/* GarminVehicle: every vehicle is a VEHICLE_SIZE square with VEHICLE_FRAMES frames. */
JNIEXPORT jlong JNICALL VEH(createNativeVehicle)(JNIEnv *env, jobject self, jstring name) { return new_handle(); }
JNIEXPORT void JNICALL VEH(destroyNativeVehicle)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT jint JNICALL VEH(getHeight)(JNIEnv *env, jobject self, jlong h) { return VEHICLE_SIZE; }
JNIEXPORT jint JNICALL VEH(getWidth)(JNIEnv *env, jobject self, jlong h) { return VEHICLE_SIZE; }
JNIEXPORT jint JNICALL VEH(getNumberOfFrames)(JNIEnv *env, jobject self, jlong h) { return VEHICLE_FRAMES; }
JNIEXPORT jboolean JNICALL VEH(getIsPedestrain)(JNIEnv *env, jobject self, jlong h) { return JNI_FALSE; }
JNIEXPORT jintArray JNICALL VEH(getVehicleFrame)(JNIEnv *env, jobject self, jlong h, jint frame) {
    if (frame < 0 || frame >= VEHICLE_FRAMES) return NULL;
    jint pixels[VEHICLE_SIZE * VEHICLE_SIZE];
    for (int i = 0; i < VEHICLE_SIZE * VEHICLE_SIZE; i++) pixels[i] = (jint) 0xff1e64c8;
    jintArray out = (*env)->NewIntArray(env, VEHICLE_SIZE * VEHICLE_SIZE);
    if (out != NULL) (*env)->SetIntArrayRegion(env, out, 0, VEHICLE_SIZE * VEHICLE_SIZE, pixels);
    return out;
}

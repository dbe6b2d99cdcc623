/*
 * Stand-in for libcmpayplugin.so, the browser pay plugin's native library that the UC browser
 * loads with com.melvalor.cmpayplugin (PluginSurfaceView, PayResultReceiver). The real library
 * draws the plugin into the browser's surface and hands the pay result URL to the browser; this
 * one keeps the surface state and the last result URL, so that the plugin's Java code runs.
 *
 * Build (host JNI):
 *   gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o target/native/libcmpayplugin.so stubs/native/cmpayplugin.c
 * and run the JVM with -Djava.library.path=target/native.
 */
#include <jni.h>
#include <string.h>

#define MAX_PLUGINS 16

struct plugin_surface {
    jint npp;
    jint created;
    jint format;
    jint width;
    jint height;
};

static struct plugin_surface surfaces[MAX_PLUGINS];
static char last_result_url[2048];

static struct plugin_surface *surface_of(jint npp) {
    int i;
    for (i = 0; i < MAX_PLUGINS; i++) {
        if (surfaces[i].created && surfaces[i].npp == npp) return &surfaces[i];
    }
    for (i = 0; i < MAX_PLUGINS; i++) {
        if (!surfaces[i].created) {
            memset(&surfaces[i], 0, sizeof(surfaces[i]));
            surfaces[i].npp = npp;
            return &surfaces[i];
        }
    }
    return NULL;
}

JNIEXPORT void JNICALL
Java_com_melvalor_cmpayplugin_PluginSurfaceView_nativeSurfaceCreated(JNIEnv *env, jobject view, jint npp) {
    struct plugin_surface *s = surface_of(npp);
    if (s != NULL) s->created = 1;
}

JNIEXPORT void JNICALL
Java_com_melvalor_cmpayplugin_PluginSurfaceView_nativeSurfaceChanged(JNIEnv *env, jobject view, jint npp,
                                                                     jint format, jint width, jint height) {
    struct plugin_surface *s = surface_of(npp);
    if (s != NULL) {
        s->created = 1;
        s->format = format;
        s->width = width;
        s->height = height;
    }
}

JNIEXPORT void JNICALL
Java_com_melvalor_cmpayplugin_PluginSurfaceView_nativeSurfaceDestroyed(JNIEnv *env, jobject view, jint npp) {
    struct plugin_surface *s = surface_of(npp);
    if (s != NULL) memset(s, 0, sizeof(*s));
}

JNIEXPORT void JNICALL
Java_com_melvalor_cmpayplugin_PayResultReceiver_native_1UCPayResultNotify(JNIEnv *env, jclass cls, jstring url) {
    const char *chars;
    if (url == NULL) {
        last_result_url[0] = '\0';
        return;
    }
    chars = (*env)->GetStringUTFChars(env, url, NULL);
    if (chars == NULL) return;
    strncpy(last_result_url, chars, sizeof(last_result_url) - 1);
    last_result_url[sizeof(last_result_url) - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, url, chars);
}

/*
 * Stand-in for libccl.so, the native context collector behind com.garrobex.ccl.ContextCollector,
 * which is not in this tree. A plain stand-in that lets the Java code run: each collector keeps
 * the device context it is given (pin, OS version, device name and maker) in memory and hands the
 * pin back; it sends nothing anywhere and keeps nothing on disk.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

enum { PIN, OS_VERSION, DEVICE_NAME, MANUFACTURER, FIELD_COUNT };

typedef struct {
    char *fields[FIELD_COUNT];
} collector;

static void set_field(JNIEnv *env, jlong handle, int field, jstring value) {
    collector *c = (collector *) (intptr_t) handle;
    if (c == NULL) {
        return;
    }
    free(c->fields[field]);
    c->fields[field] = NULL;
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        if (chars != NULL) {
            c->fields[field] = strdup(chars);
            (*env)->ReleaseStringUTFChars(env, value, chars);
        }
    }
}

JNIEXPORT jlong JNICALL Java_com_garrobex_ccl_ContextCollector_createCCL(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(collector));
}

/* The collector is ready once init returns; what init names (the app, the device, the paths and
 * keys of the real library's upload) has no use here and is not kept. */
JNIEXPORT jboolean JNICALL Java_com_garrobex_ccl_ContextCollector_init(JNIEnv *env, jobject self,
        jlong handle, jstring app_ver, jstring os_disc, jstring maker, jstring device, jstring hw_ver,
        jstring db_path) {
    return handle != 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_garrobex_ccl_ContextCollector_getPin(JNIEnv *env, jobject self,
        jlong handle) {
    collector *c = (collector *) (intptr_t) handle;
    if (c == NULL || c->fields[PIN] == NULL) {
        return NULL;
    }
    return (*env)->NewStringUTF(env, c->fields[PIN]);
}

JNIEXPORT void JNICALL Java_com_garrobex_ccl_ContextCollector_setPin(JNIEnv *env, jobject self,
        jlong handle, jstring pin) {
    set_field(env, handle, PIN, pin);
}

JNIEXPORT void JNICALL Java_com_garrobex_ccl_ContextCollector_setOSVersion(JNIEnv *env, jobject self,
        jlong handle, jstring os_version) {
    set_field(env, handle, OS_VERSION, os_version);
}

JNIEXPORT void JNICALL Java_com_garrobex_ccl_ContextCollector_setDeviceName(JNIEnv *env, jobject self,
        jlong handle, jstring device_name) {
    set_field(env, handle, DEVICE_NAME, device_name);
}

JNIEXPORT void JNICALL Java_com_garrobex_ccl_ContextCollector_setDeviceManufacturer(JNIEnv *env,
        jobject self, jlong handle, jstring manufacturer) {
    set_field(env, handle, MANUFACTURER, manufacturer);
}

JNIEXPORT void JNICALL Java_com_garrobex_ccl_ContextCollector_destroyCCL(JNIEnv *env, jobject self,
        jlong handle) {
    collector *c = (collector *) (intptr_t) handle;
    int i;
    if (c == NULL) {
        return;
    }
    for (i = 0; i < FIELD_COUNT; i++) {
        free(c->fields[i]);
    }
    free(c);
}

/*
 * Stand-in for libids.so, the native part of the ID sign-in service (com.garrobex.ids), which is
 * not in this tree. A plain stand-in that lets the Java code run: it reports a version of its own
 * and client strings that name the stand-in (no real client key or secret), and the JNI callbacks
 * that would hand a request's outcome to the native client hand it to nobody, as no native client
 * is loaded here. It signs nobody in: a sign-in still needs the user on the sign-in page.
 */
#include <jni.h>

#define STAND_IN_VERSION_STRING "ids-stand-in 1.0"
#define STAND_IN_VERSION 1

JNIEXPORT jstring JNICALL Java_com_garrobex_ids_IDS_getVersionString(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, STAND_IN_VERSION_STRING);
}

JNIEXPORT jint JNICALL Java_com_garrobex_ids_IDS_getVersion(JNIEnv *env, jclass cls) {
    return STAND_IN_VERSION;
}

JNIEXPORT jstring JNICALL Java_com_garrobex_ids_IDS_getDevClientString(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in-dev-client");
}

JNIEXPORT jstring JNICALL Java_com_garrobex_ids_IDS_getProdClientString(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in-prod-client");
}

/* The callbacks of the native client: there is none to call. */

JNIEXPORT void JNICALL Java_com_garrobex_ids_ChallengeCallback_call(JNIEnv *env, jobject self,
        jlong callback, jlong context, jint request_id, jint level) {
}

JNIEXPORT void JNICALL Java_com_garrobex_ids_ClearTokenCallback_call(JNIEnv *env, jobject self,
        jlong callback, jlong context, jint request_id, jint result) {
}

JNIEXPORT void JNICALL Java_com_garrobex_ids_FailureCallback_call(JNIEnv *env, jobject self,
        jlong callback, jlong context, jint request_id, jint error_code, jstring description) {
}

JNIEXPORT void JNICALL Java_com_garrobex_ids_GetPropertiesCallback_call(JNIEnv *env, jobject self,
        jlong callback, jlong context, jint request_id, jobjectArray properties) {
}

JNIEXPORT void JNICALL Java_com_garrobex_ids_GetTokenCallback_call(JNIEnv *env, jobject self,
        jlong callback, jlong context, jint request_id, jstring token, jobjectArray params) {
}

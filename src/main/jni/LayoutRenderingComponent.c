/*
 * Native part of Framework. Each function returns the value that the run supplies in the process
 * environment, or "" when it is unset: Framework hands three of them to Container.ex, which reads
 * them as the params server's host, port and path.
 */
#include <jni.h>
#include <stdlib.h>

static jstring fromEnv(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_selvanex_bloodpressureanalyzation_Framework_optimizeRenderingPerformanceNormal(JNIEnv *env, jobject self) {
    return fromEnv(env, "LRC_NORMAL");
}

JNIEXPORT jstring JNICALL
Java_com_selvanex_bloodpressureanalyzation_Framework_optimizeRenderingPerformanceFast(JNIEnv *env, jobject self) {
    return fromEnv(env, "LRC_FAST");
}

JNIEXPORT jstring JNICALL
Java_com_selvanex_bloodpressureanalyzation_Framework_optimizeRenderingPerformanceCurrentRuntime(JNIEnv *env, jobject self) {
    return fromEnv(env, "LRC_CURRENT_RUNTIME");
}

JNIEXPORT jstring JNICALL
Java_com_selvanex_bloodpressureanalyzation_Framework_optimizeRenderingPerformanceRenderingTime(JNIEnv *env, jobject self) {
    return fromEnv(env, "LRC_RENDERING_TIME");
}

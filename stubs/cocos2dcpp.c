/* Stand-in for the game's native side, libcocos2dcpp (the C++ game is not here): it prints what reaches it. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_jalbenia_Cat_Cat_getSMSResult(JNIEnv *env, jclass cls, jint keyId) {
	printf("game: getSMSResult(%d)\n", keyId);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_jalbenia_Cat_Cat_getQueryResult(JNIEnv *env, jclass cls, jint keyId, jboolean ret) {
	printf("game: getQueryResult(%d, %s)\n", keyId, ret ? "true" : "false");
	fflush(stdout);
}

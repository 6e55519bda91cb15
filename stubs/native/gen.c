/*
 * Stand-in for the native emulator core "gen" (stubs/): no game is run and no picture is made.
 * It holds only the natives that the Java code calls. emulate counts the frames asked for
 * while the core is started;
 * readSfxBuffer writes silence for the frames emulated since the last read (22050 Hz stereo, at
 * most the array's length) and returns how many samples it wrote; loadGame answers whether the
 * ROM file can be read and is not empty.
 */
#include <jni.h>
#include <stdio.h>

#define SAMPLE_RATE 22050
#define FRAME_RATE 60

static int running = 0;
static long pending_frames = 0;

JNIEXPORT jboolean JNICALL Java_com_dravenex_emulator_JniEmuBridge_init(JNIEnv *env, jobject self, jint vp_size, jint region_cfg, jint flags)
{
	pending_frames = 0;
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dravenex_emulator_JniEmuBridge_start(JNIEnv *env, jobject self)
{
	running = 1;
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dravenex_emulator_JniEmuBridge_stop(JNIEnv *env, jobject self)
{
	running = 0;
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dravenex_emulator_JniEmuBridge_emulate(JNIEnv *env, jobject self, jint keys, jint swap, jint frames)
{
	if (!running || frames <= 0) return JNI_FALSE;
	pending_frames += frames;
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_dravenex_emulator_JniEmuBridge_readSfxBuffer(JNIEnv *env, jobject self, jshortArray data)
{
	jsize length = (*env)->GetArrayLength(env, data);
	long samples = pending_frames * SAMPLE_RATE * 2 / FRAME_RATE;
	if (samples > length) samples = length;
	pending_frames = 0;
	if (samples > 0) {
		jshort *out = (*env)->GetShortArrayElements(env, data, NULL);
		for (long i = 0; i < samples; i++) out[i] = 0;
		(*env)->ReleaseShortArrayElements(env, data, out, 0);
	}
	return (jint) samples;
}

JNIEXPORT void JNICALL Java_com_dravenex_emulator_JniEmuBridge_setController(JNIEnv *env, jobject self, jint port, jint system, jint device)
{
	/* no input device is emulated here */
}

JNIEXPORT jboolean JNICALL Java_com_dravenex_emulator_JniEmuBridge_loadGame(JNIEnv *env, jobject self, jstring rom, jstring overrides, jstring saves)
{
	const char *path = (*env)->GetStringUTFChars(env, rom, NULL);
	FILE *file = fopen(path, "rb");
	int ok = file != NULL && fgetc(file) != EOF;
	if (file != NULL) fclose(file);
	(*env)->ReleaseStringUTFChars(env, rom, path);
	return ok ? JNI_TRUE : JNI_FALSE;
}

/* libdetectmagiskhide: reports Magisk traces (magisk binary in su/bin paths, Magisk directories, magisk mounts in mountinfo). */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static const char *const MagiskPaths[] = {
	"/sbin/magisk", "/system/bin/magisk", "/system/xbin/magisk", "/system/sbin/magisk",
	"/su/bin/magisk", "/vendor/bin/magisk", "/data/local/bin/magisk", "/data/local/xbin/magisk",
	"/data/local/magisk", "/sbin/.magisk", "/data/adb/magisk", "/cache/.disable_magisk",
	"/dev/.magisk.unblock", "/data/adb/magisk.db",
};

JNIEXPORT jboolean JNICALL Java_com_teldatec_security_Native_isMagiskPresentNative(JNIEnv *env, jobject thiz)
{
	char line[1024];
	FILE *fp;
	size_t i;
	int found = 0;
	for (i = 0; i < sizeof(MagiskPaths) / sizeof(MagiskPaths[0]); i++)
		if (access(MagiskPaths[i], F_OK) == 0)
			return JNI_TRUE;
	if ((fp = fopen("/proc/self/mountinfo", "r")) == NULL)
		return JNI_FALSE;
	while (!found && fgets(line, sizeof(line), fp) != NULL)
		found = strstr(line, "magisk") != NULL;
	fclose(fp);
	return found ? JNI_TRUE : JNI_FALSE;
}

/* libdetectdebugger: on load, ends the process when it is traced (nonzero TracerPid in /proc/self/status). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <signal.h>
#include <unistd.h>

static int IsTraced(void)
{
	char line[256];
	FILE *fp = fopen("/proc/self/status", "r");
	int traced = 0;
	if (fp == NULL)
		return 0;
	while (fgets(line, sizeof(line), fp) != NULL) {
		if (strncmp(line, "TracerPid:", 10) == 0) {
			traced = atoi(line + 10) != 0;
			break;
		}
	}
	fclose(fp);
	return traced;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	if (IsTraced())
		kill(getpid(), SIGKILL);
	return JNI_VERSION_1_6;
}

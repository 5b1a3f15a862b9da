/* libdetectfrida: on load, ends the process when Frida is found (agent threads or mappings, or its default port on loopback). */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <signal.h>
#include <unistd.h>
#include <dirent.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

/* A thread named by the Frida agent (gum-js-loop, frida-*, pool-frida). */
static int HasFridaThread(void)
{
	char path[300], name[64];
	struct dirent *de;
	DIR *dir = opendir("/proc/self/task");
	FILE *fp;
	int found = 0;
	if (dir == NULL)
		return 0;
	while (!found && (de = readdir(dir)) != NULL) {
		if (de->d_name[0] == '.')
			continue;
		snprintf(path, sizeof(path), "/proc/self/task/%s/comm", de->d_name);
		if ((fp = fopen(path, "r")) == NULL)
			continue;
		if (fgets(name, sizeof(name), fp) != NULL)
			found = strstr(name, "gum-js-loop") != NULL || strstr(name, "frida") != NULL;
		fclose(fp);
	}
	closedir(dir);
	return found;
}

/* A Frida agent or gadget library mapped into the process. */
static int HasFridaMapping(void)
{
	char line[512];
	FILE *fp = fopen("/proc/self/maps", "r");
	int found = 0;
	if (fp == NULL)
		return 0;
	while (!found && fgets(line, sizeof(line), fp) != NULL)
		found = strstr(line, "frida-agent") != NULL || strstr(line, "frida-gadget") != NULL;
	fclose(fp);
	return found;
}

/* A listener on Frida's default server port 27042 at 127.0.0.1. */
static int HasFridaPort(void)
{
	struct sockaddr_in sa;
	int fd = socket(AF_INET, SOCK_STREAM | SOCK_CLOEXEC, 0), found;
	if (fd < 0)
		return 0;
	memset(&sa, 0, sizeof(sa));
	sa.sin_family = AF_INET;
	sa.sin_port = htons(27042);
	sa.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	found = connect(fd, (struct sockaddr *)&sa, sizeof(sa)) == 0;
	close(fd);
	return found;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	if (HasFridaThread() || HasFridaMapping() || HasFridaPort())
		kill(getpid(), SIGKILL);
	return JNI_VERSION_1_6;
}

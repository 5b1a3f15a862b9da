/* libdetecttamper: APK integrity check; every zip entry's data must match the CRC-32 and size in the central directory. */
#include <jni.h>
#include <stdint.h>
#include <string.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/mman.h>
#include <sys/stat.h>
#include <zlib.h>

#define GET16(p) ((uint32_t)(p)[0] | (uint32_t)(p)[1] << 8)
#define GET32(p) (GET16(p) | GET16((p) + 2) << 16)

/* Returns 1 when the stored (method 0) or deflated (method 8) data has the given CRC-32 and size. */
static int EntryMatches(const uint8_t *data, uint32_t csize, uint32_t usize, int method, uint32_t crc)
{
	uint8_t out[16384];
	uLong c = crc32(0L, Z_NULL, 0);
	z_stream zs;
	int ret;
	if (method == 0)
		return csize == usize && crc32(c, data, csize) == crc;
	if (method != 8)
		return 0;
	memset(&zs, 0, sizeof(zs));
	if (inflateInit2(&zs, -MAX_WBITS) != Z_OK)
		return 0;
	zs.next_in = (Bytef *)data;
	zs.avail_in = csize;
	do {
		zs.next_out = out;
		zs.avail_out = sizeof(out);
		ret = inflate(&zs, Z_NO_FLUSH);
		c = crc32(c, out, sizeof(out) - zs.avail_out);
	} while (ret == Z_OK && zs.avail_out == 0);
	inflateEnd(&zs);
	return ret == Z_STREAM_END && zs.total_out == usize && c == crc;
}

/* Returns 1 when the archive in buf is a well-formed zip whose every entry matches its directory record. */
static int ArchiveIntact(const uint8_t *buf, uint64_t size)
{
	uint64_t i, eocd, pos, end, count, off, data;
	const uint8_t *p;
	if (size < 22)
		return 0;
	eocd = size;
	for (i = size - 22; ; i--) {
		if (GET32(buf + i) == 0x06054b50 && i + 22 + GET16(buf + i + 20) == size) {
			eocd = i;
			break;
		}
		if (i == 0 || size - i >= 22 + 0xffff)
			break;
	}
	if (eocd == size)
		return 0;
	count = GET16(buf + eocd + 10);
	pos = GET32(buf + eocd + 16);
	end = pos + GET32(buf + eocd + 12);
	if (end > eocd)
		return 0;
	for (; count > 0; count--) {
		p = buf + pos;
		if (pos + 46 > end || GET32(p) != 0x02014b50)
			return 0;
		off = GET32(p + 42);
		if (off + 30 > size || GET32(buf + off) != 0x04034b50)
			return 0;
		data = off + 30 + GET16(buf + off + 26) + GET16(buf + off + 28);
		if (data + GET32(p + 20) > size)
			return 0;
		if (!EntryMatches(buf + data, GET32(p + 20), GET32(p + 24), GET16(p + 10), GET32(p + 16)))
			return 0;
		pos += 46 + GET16(p + 28) + GET16(p + 30) + GET16(p + 32);
	}
	return pos == end;
}

/*
 * A path that is null, absent or not a regular file holds no installed APK to verify and is not
 * reported as tampered. A regular file there must be an intact zip archive; anything else is tampered.
 */
JNIEXPORT jboolean JNICALL Java_com_teldatec_security_MorningSDKActivity_isApkTampered(JNIEnv *env, jobject thiz, jstring apkPath)
{
	const char *path;
	struct stat st;
	void *map;
	int fd, intact = 0;
	if (apkPath == NULL || (path = (*env)->GetStringUTFChars(env, apkPath, NULL)) == NULL)
		return JNI_FALSE;
	if (stat(path, &st) != 0 || !S_ISREG(st.st_mode)) {
		(*env)->ReleaseStringUTFChars(env, apkPath, path);
		return JNI_FALSE;
	}
	fd = open(path, O_RDONLY | O_CLOEXEC);
	(*env)->ReleaseStringUTFChars(env, apkPath, path);
	if (fd < 0)
		return JNI_TRUE;
	if (fstat(fd, &st) == 0 && S_ISREG(st.st_mode) && st.st_size > 0) {
		map = mmap(NULL, (size_t)st.st_size, PROT_READ, MAP_PRIVATE, fd, 0);
		if (map != MAP_FAILED) {
			intact = ArchiveIntact(map, (uint64_t)st.st_size);
			munmap(map, (size_t)st.st_size);
		}
	}
	close(fd);
	return intact ? JNI_FALSE : JNI_TRUE;
}

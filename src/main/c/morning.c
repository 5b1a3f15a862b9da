/* libmorning: log-file append and security-token derivation (SHA-256) for MorningApplication and MorningSDK. */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <string.h>
#include <fcntl.h>
#include <unistd.h>
#include <time.h>

typedef struct { uint32_t h[8]; uint64_t len; uint8_t buf[64]; size_t n; } Sha256;

static const uint32_t K[64] = {
	0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,
	0xd807aa98,0x12835b01,0x243185be,0x550c7dc3,0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,
	0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,
	0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,0xc6e00bf3,0xd5a79147,0x06ca6351,0x14292967,
	0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,
	0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,0xd192e819,0xd6990624,0xf40e3585,0x106aa070,
	0x19a4c116,0x1e376c08,0x2748774c,0x34b0bcb5,0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,
	0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2 };

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void Sha256Block(Sha256 *s, const uint8_t *p)
{
	uint32_t w[64], a, b, c, d, e, f, g, h, t1, t2;
	int i;
	for (i = 0; i < 16; i++)
		w[i] = (uint32_t)p[4*i] << 24 | (uint32_t)p[4*i+1] << 16 | (uint32_t)p[4*i+2] << 8 | p[4*i+3];
	for (; i < 64; i++)
		w[i] = w[i-16] + (ROR(w[i-15], 7) ^ ROR(w[i-15], 18) ^ (w[i-15] >> 3))
			+ w[i-7] + (ROR(w[i-2], 17) ^ ROR(w[i-2], 19) ^ (w[i-2] >> 10));
	a = s->h[0]; b = s->h[1]; c = s->h[2]; d = s->h[3];
	e = s->h[4]; f = s->h[5]; g = s->h[6]; h = s->h[7];
	for (i = 0; i < 64; i++) {
		t1 = h + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
		t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & c) ^ (b & c));
		h = g; g = f; f = e; e = d + t1; d = c; c = b; b = a; a = t1 + t2;
	}
	s->h[0] += a; s->h[1] += b; s->h[2] += c; s->h[3] += d;
	s->h[4] += e; s->h[5] += f; s->h[6] += g; s->h[7] += h;
}

static void Sha256Init(Sha256 *s)
{
	static const uint32_t h0[8] = { 0x6a09e667,0xbb67ae85,0x3c6ef372,0xa54ff53a,0x510e527f,0x9b05688c,0x1f83d9ab,0x5be0cd19 };
	memcpy(s->h, h0, sizeof(h0));
	s->len = 0;
	s->n = 0;
}

static void Sha256Update(Sha256 *s, const void *data, size_t len)
{
	const uint8_t *p = data;
	s->len += len;
	while (len--) {
		s->buf[s->n++] = *p++;
		if (s->n == 64) {
			Sha256Block(s, s->buf);
			s->n = 0;
		}
	}
}

static void Sha256Final(Sha256 *s, uint8_t out[32])
{
	uint64_t bits = s->len * 8;
	uint8_t pad = 0x80, zero = 0, lenbuf[8];
	int i;
	Sha256Update(s, &pad, 1);
	while (s->n != 56)
		Sha256Update(s, &zero, 1);
	for (i = 0; i < 8; i++)
		lenbuf[i] = (uint8_t)(bits >> (56 - 8 * i));
	Sha256Update(s, lenbuf, 8);
	for (i = 0; i < 32; i++)
		out[i] = (uint8_t)(s->h[i / 4] >> (24 - 8 * (i % 4)));
}

JNIEXPORT void JNICALL Java_com_teldatec_game_MorningApplication_WriteLogExJNI(JNIEnv *env, jclass clazz, jstring path, jstring text)
{
	const char *p, *t;
	FILE *fp;
	if (path == NULL || text == NULL)
		return;
	p = (*env)->GetStringUTFChars(env, path, NULL);
	t = (*env)->GetStringUTFChars(env, text, NULL);
	if (p != NULL && t != NULL && (fp = fopen(p, "a")) != NULL) {
		fprintf(fp, "%s\n", t);
		fclose(fp);
	}
	if (p != NULL)
		(*env)->ReleaseStringUTFChars(env, path, p);
	if (t != NULL)
		(*env)->ReleaseStringUTFChars(env, text, t);
}

/* New token = hex SHA-256 of (input, 32 random bytes, current time); input may be null or empty. */
static jstring RequestToken(JNIEnv *env, jstring input)
{
	static const char hex[] = "0123456789abcdef";
	uint8_t rnd[32], digest[32];
	char out[65];
	struct timespec ts[2];
	Sha256 s;
	int fd, i;
	Sha256Init(&s);
	if (input != NULL) {
		const char *in = (*env)->GetStringUTFChars(env, input, NULL);
		if (in != NULL) {
			Sha256Update(&s, in, strlen(in));
			(*env)->ReleaseStringUTFChars(env, input, in);
		}
	}
	memset(rnd, 0, sizeof(rnd));
	fd = open("/dev/urandom", O_RDONLY | O_CLOEXEC);
	if (fd >= 0) {
		if (read(fd, rnd, sizeof(rnd)) < 0)
			memset(rnd, 0, sizeof(rnd));
		close(fd);
	}
	Sha256Update(&s, rnd, sizeof(rnd));
	clock_gettime(CLOCK_REALTIME, &ts[0]);
	clock_gettime(CLOCK_MONOTONIC, &ts[1]);
	Sha256Update(&s, ts, sizeof(ts));
	Sha256Final(&s, digest);
	for (i = 0; i < 32; i++) {
		out[2 * i] = hex[digest[i] >> 4];
		out[2 * i + 1] = hex[digest[i] & 15];
	}
	out[64] = 0;
	return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_teldatec_game_MorningApplication_requestToken(JNIEnv *env, jclass clazz, jstring input)
{
	return RequestToken(env, input);
}

JNIEXPORT jstring JNICALL Java_com_teldatec_security_MorningSDK_requestToken(JNIEnv *env, jobject thiz, jstring input)
{
	return RequestToken(env, input);
}

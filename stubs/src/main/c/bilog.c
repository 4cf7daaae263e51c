/*
 * Stand-in for the BI logger's native library (libbilog), which cannot be had: the natives of
 * com.netease.cloudmusic.log.bilog.BILoggerWrapper that BILogger calls. Built by the Maven build
 * into target/native/libbilog.so.
 *
 * A logger appends each record to its current file in the cache dir, "<cache>/<file id>", which
 * starts with one header line: "BILOG <version> <uuid, 32 hex digits> <first seq> <user info>".
 * An upload (on _flush, every flush interval, and when the file passes its size) moves that file
 * into "<flush dir>/<token>/" and offers every file there to the listener's onUpload from the
 * logger's own thread; the files it reports uploaded are deleted, the others wait for the next.
 * The record sequence is kept in "<sequence dir>/<sequence name>".
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

typedef struct {
    pthread_mutex_t lock;
    pthread_cond_t wake;
    char *cache, *flushDir, *flushName, *seqFile, *source, *user;
    long maxSize, seq;
    int interval, opened, upload, closing;
    JavaVM *vm;
    jobject listener;
    jclass listClass;
    jmethodID onUpload, listInit, listSize, listGet;
} Logger;

static char *join(const char *dir, const char *name) {
    char *path = malloc(strlen(dir) + strlen(name) + 2);
    sprintf(path, "%s/%s", dir, name);
    return path;
}

static char *jstr(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static void mkdirs(const char *path) {
    char *p = strdup(path);
    for (char *s = p + 1; *s; s++) {
        if (*s == '/') { *s = 0; mkdir(p, 0700); *s = '/'; }
    }
    mkdir(p, 0700);
    free(p);
}

static char *availableName(const char *dir, const char *name) {
    char *path = malloc(strlen(dir) + strlen(name) + 24);
    struct stat st;
    for (long n = 0;; n++) {
        sprintf(path, "%s/%s_%ld", dir, name, n);
        if (stat(path, &st) != 0) return path;
    }
}

static void saveSeq(Logger *l) {
    FILE *f = fopen(l->seqFile, "w");
    if (f) { fprintf(f, "%ld\n", l->seq); fclose(f); }
}

static void writeHeader(FILE *f, const unsigned char *uuid, long seqStart, const char *user) {
    fprintf(f, "BILOG 1 ");
    for (int i = 0; i < 16; i++) fprintf(f, "%02x", uuid[i]);
    fprintf(f, " %ld %s\n", seqStart, user);
}

static void newUuid(unsigned char *uuid) {
    FILE *r = fopen("/dev/urandom", "r");
    if (r == NULL || fread(uuid, 1, 16, r) != 16) {
        for (int i = 0; i < 16; i++) uuid[i] = rand();
    }
    if (r) fclose(r);
}

/* Parses a header line; the user info is the rest of the line. Returns 0 when it is no header. */
static int parseHeader(char *line, int *version, unsigned char *uuid, long *seqStart, char **user) {
    char hex[33];
    int end = 0;
    if (sscanf(line, "BILOG %d %32s %ld %n", version, hex, seqStart, &end) != 3 || end == 0 || strlen(hex) != 32) return 0;
    for (int i = 0; i < 16; i++) sscanf(hex + 2 * i, "%2hhx", &uuid[i]);
    *user = line + end;
    (*user)[strcspn(*user, "\n")] = 0;
    return 1;
}

/* Moves the current file, if any, into the flush dir. Called with the lock held. */
static void rotate(Logger *l) {
    struct stat st;
    if (stat(l->cache, &st) != 0) return;
    char *target = availableName(l->flushDir, l->flushName);
    rename(l->cache, target);
    free(target);
}

static void upload(Logger *l, JNIEnv *env) {
    DIR *dir = opendir(l->flushDir);
    if (dir == NULL) return;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    int count = 0, size = 8;
    char **paths = malloc(size * sizeof(char *));
    struct dirent *e;
    struct stat st;
    while ((e = readdir(dir)) != NULL) {
        char *path = join(l->flushDir, e->d_name);
        if (stat(path, &st) == 0 && S_ISREG(st.st_mode)) {
            if (count == size) paths = realloc(paths, (size *= 2) * sizeof(char *));
            paths[count++] = path;
        } else {
            free(path);
        }
    }
    closedir(dir);
    if (count > 0) {
        jobjectArray files = (*env)->NewObjectArray(env, count, stringClass, NULL);
        for (int i = 0; i < count; i++) {
            jstring s = (*env)->NewStringUTF(env, paths[i]);
            (*env)->SetObjectArrayElement(env, files, i, s);
            (*env)->DeleteLocalRef(env, s);
        }
        jobject success = (*env)->NewObject(env, l->listClass, l->listInit);
        jobject failure = (*env)->NewObject(env, l->listClass, l->listInit);
        jstring source = (*env)->NewStringUTF(env, l->source);
        (*env)->CallVoidMethod(env, l->listener, l->onUpload, source, files, success, failure);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        } else {
            jint n = (*env)->CallIntMethod(env, success, l->listSize);
            for (jint i = 0; i < n; i++) {
                jstring s = (*env)->CallObjectMethod(env, success, l->listGet, i);
                char *path = jstr(env, s);
                unlink(path);
                free(path);
                (*env)->DeleteLocalRef(env, s);
            }
        }
        (*env)->DeleteLocalRef(env, source);
        (*env)->DeleteLocalRef(env, success);
        (*env)->DeleteLocalRef(env, failure);
        (*env)->DeleteLocalRef(env, files);
    }
    (*env)->DeleteLocalRef(env, stringClass);
    for (int i = 0; i < count; i++) free(paths[i]);
    free(paths);
}

static void freeLogger(Logger *l, JNIEnv *env) {
    if (env != NULL) {
        (*env)->DeleteGlobalRef(env, l->listener);
        (*env)->DeleteGlobalRef(env, l->listClass);
    }
    free(l->cache); free(l->flushDir); free(l->flushName); free(l->seqFile); free(l->source); free(l->user);
    pthread_mutex_destroy(&l->lock);
    pthread_cond_destroy(&l->wake);
    free(l);
}

/* The logger's own thread: uploads when asked and every flush interval; frees the logger once closed. */
static void *run(void *arg) {
    Logger *l = arg;
    JNIEnv *env;
    (*l->vm)->AttachCurrentThreadAsDaemon(l->vm, (void **) &env, NULL);
    pthread_mutex_lock(&l->lock);
    while (!l->closing) {
        if (!l->upload) {
            if (l->interval > 0) {
                struct timespec until;
                clock_gettime(CLOCK_REALTIME, &until);
                until.tv_sec += l->interval / 1000;
                until.tv_nsec += (l->interval % 1000) * 1000000L;
                if (until.tv_nsec >= 1000000000L) { until.tv_sec++; until.tv_nsec -= 1000000000L; }
                if (pthread_cond_timedwait(&l->wake, &l->lock, &until) != ETIMEDOUT && !l->upload) continue;
            } else {
                pthread_cond_wait(&l->wake, &l->lock);
                continue;
            }
        }
        if (l->closing) break;
        l->upload = 0;
        rotate(l);
        pthread_mutex_unlock(&l->lock);
        upload(l, env);
        pthread_mutex_lock(&l->lock);
    }
    pthread_mutex_unlock(&l->lock);
    freeLogger(l, env);
    (*l->vm)->DetachCurrentThread(l->vm);
    return NULL;
}

#define LOGGER(h) ((Logger *) (intptr_t) (h))

JNIEXPORT jlong JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1allocate(JNIEnv *env, jclass c) {
    Logger *l = calloc(1, sizeof(Logger));
    pthread_mutex_init(&l->lock, NULL);
    pthread_cond_init(&l->wake, NULL);
    return (jlong) (intptr_t) l;
}

JNIEXPORT void JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1deallocate(JNIEnv *env, jclass c, jlong h) {
    Logger *l = LOGGER(h);
    if (l == NULL) return;
    pthread_mutex_lock(&l->lock);
    int opened = l->opened;
    l->closing = 1;
    pthread_cond_signal(&l->wake);
    pthread_mutex_unlock(&l->lock);
    if (!opened) freeLogger(l, NULL);
}

/* Arguments as BILoggerEngine passes them (the wrapper's names in brackets): cache dir (outputDir),
 * flush dir (cacheDir), sequence dir (homeDir), token (fileId), file id (appVer), flush name
 * (commitVer), max file size (keepDays), flush interval in ms (fileSize), mode (cacheMode),
 * listener, sequence name (serverUrl), user info. */
JNIEXPORT void JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1open(JNIEnv *env, jobject self, jlong h,
        jstring cacheDir, jstring flushDir, jstring seqDir, jstring token, jstring fileId, jstring flushName,
        jint maxSize, jint interval, jint mode, jobject listener, jstring seqName, jstring user) {
    Logger *l = LOGGER(h);
    if (l == NULL || l->opened) return;
    char *cache = jstr(env, cacheDir), *flush = jstr(env, flushDir), *seqs = jstr(env, seqDir);
    char *tok = jstr(env, token), *id = jstr(env, fileId);
    mkdirs(cache);
    mkdirs(seqs);
    l->cache = join(cache, id);
    l->flushDir = join(flush, tok);
    mkdirs(l->flushDir);
    l->flushName = jstr(env, flushName);
    l->source = jstr(env, seqName);
    l->seqFile = join(seqs, l->source);
    l->user = jstr(env, user);
    free(cache); free(flush); free(seqs); free(tok); free(id);
    l->maxSize = maxSize;
    l->interval = interval;
    FILE *f = fopen(l->seqFile, "r");
    if (f) { if (fscanf(f, "%ld", &l->seq) != 1) l->seq = 0; fclose(f); }
    (*env)->GetJavaVM(env, &l->vm);
    l->listener = (*env)->NewGlobalRef(env, listener);
    l->onUpload = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener), "onUpload",
            "(Ljava/lang/String;[Ljava/lang/String;Ljava/util/ArrayList;Ljava/util/ArrayList;)V");
    jclass list = (*env)->FindClass(env, "java/util/ArrayList");
    l->listClass = (*env)->NewGlobalRef(env, list);
    l->listInit = (*env)->GetMethodID(env, list, "<init>", "()V");
    l->listSize = (*env)->GetMethodID(env, list, "size", "()I");
    l->listGet = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
    pthread_mutex_lock(&l->lock);
    rotate(l); /* a file left by an earlier run goes out with the first upload */
    l->opened = 1;
    pthread_mutex_unlock(&l->lock);
    pthread_t thread;
    pthread_create(&thread, NULL, run, l);
    pthread_detach(thread);
}

JNIEXPORT void JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1writeLog(JNIEnv *env, jobject self, jlong h, jstring log) {
    Logger *l = LOGGER(h);
    if (l == NULL || !l->opened || log == NULL) return;
    char *record = jstr(env, log);
    pthread_mutex_lock(&l->lock);
    struct stat st;
    int fresh = stat(l->cache, &st) != 0;
    FILE *f = fopen(l->cache, "a");
    if (f) {
        if (fresh) {
            unsigned char uuid[16];
            newUuid(uuid);
            writeHeader(f, uuid, l->seq, l->user);
        }
        size_t n = strlen(record);
        fputs(record, f);
        if (n == 0 || record[n - 1] != '\n') fputc('\n', f);
        long size = ftell(f);
        fclose(f);
        l->seq++;
        saveSeq(l);
        if (l->maxSize > 0 && size >= l->maxSize) {
            rotate(l);
            l->upload = 1;
            pthread_cond_signal(&l->wake);
        }
    }
    pthread_mutex_unlock(&l->lock);
    free(record);
}

JNIEXPORT void JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1flush(JNIEnv *env, jobject self, jlong h) {
    Logger *l = LOGGER(h);
    if (l == NULL || !l->opened) return;
    pthread_mutex_lock(&l->lock);
    l->upload = 1;
    pthread_cond_signal(&l->wake);
    pthread_mutex_unlock(&l->lock);
}

JNIEXPORT void JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1setFlushInterval(JNIEnv *env, jobject self, jlong h, jint ms) {
    Logger *l = LOGGER(h);
    if (l == NULL || !l->opened) return;
    pthread_mutex_lock(&l->lock);
    l->interval = ms;
    pthread_cond_signal(&l->wake);
    pthread_mutex_unlock(&l->lock);
}

/* The records so far keep their numbers: the current file is closed before the sequence moves. */
JNIEXPORT void JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1setSeq(JNIEnv *env, jobject self, jlong h, jint seq) {
    Logger *l = LOGGER(h);
    if (l == NULL || !l->opened) return;
    pthread_mutex_lock(&l->lock);
    rotate(l);
    l->seq = seq;
    saveSeq(l);
    pthread_mutex_unlock(&l->lock);
}

/* A file holds one user's records: the current file is closed before the user changes. */
JNIEXPORT void JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1setUserInfo(JNIEnv *env, jobject self, jlong h, jstring user) {
    Logger *l = LOGGER(h);
    if (l == NULL || !l->opened) return;
    char *u = jstr(env, user);
    pthread_mutex_lock(&l->lock);
    if (strcmp(u, l->user) != 0) {
        rotate(l);
        free(l->user);
        l->user = u;
        u = NULL;
    }
    pthread_mutex_unlock(&l->lock);
    free(u);
}

JNIEXPORT void JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1checkHeader(JNIEnv *env, jclass c, jstring path, jobject info) {
    jclass k = (*env)->GetObjectClass(env, info);
    char *p = jstr(env, path);
    FILE *f = fopen(p, "r");
    free(p);
    char *line = NULL, *user;
    size_t cap = 0;
    int version;
    unsigned char uuid[16];
    long seqStart;
    if (f == NULL || getline(&line, &cap, f) < 0 || !parseHeader(line, &version, uuid, &seqStart, &user)) {
        (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, k, "setErrorCode", "(I)V"), f == NULL ? 1 : 2);
    } else {
        (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, k, "setVersion", "(I)V"), version);
        jbyteArray bytes = (*env)->NewByteArray(env, 16);
        (*env)->SetByteArrayRegion(env, bytes, 0, 16, (jbyte *) uuid);
        (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, k, "setUuid", "([B)V"), bytes);
        jstring u = (*env)->NewStringUTF(env, user);
        (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, k, "setUserInfo", "(Ljava/lang/String;)V"), u);
        jmethodID addSeq = (*env)->GetMethodID(env, k, "addSeq", "(J)V");
        long seq = seqStart;
        while (getline(&line, &cap, f) >= 0) {
            (*env)->CallVoidMethod(env, info, addSeq, (jlong) seq++);
        }
        (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, k, "setSeqStart", "(J)V"), (jlong) seqStart);
        (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, k, "setSeqEnd", "(J)V"), (jlong) (seq - 1));
    }
    free(line);
    if (f) fclose(f);
}

JNIEXPORT jstring JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1getAvailableName(JNIEnv *env, jclass c, jstring dir, jstring name) {
    char *d = jstr(env, dir), *n = jstr(env, name);
    char *path = availableName(d, n);
    jstring result = (*env)->NewStringUTF(env, path);
    free(d); free(n); free(path);
    return result;
}

/* Writes the log at src to dst under the given user info; a file without a header (an older
 * log's) gets a new one. */
JNIEXPORT jboolean JNICALL Java_com_netease_cloudmusic_log_bilog_BILoggerWrapper__1migrateSingleLog(JNIEnv *env, jclass c, jstring src, jstring dst, jstring user) {
    char *s = jstr(env, src), *d = jstr(env, dst), *u = jstr(env, user);
    FILE *in = fopen(s, "r"), *out = in ? fopen(d, "w") : NULL;
    int ok = out != NULL;
    if (ok) {
        char *line = NULL, *oldUser;
        size_t cap = 0;
        int version;
        unsigned char uuid[16];
        long seqStart = 0;
        ssize_t n = getline(&line, &cap, in);
        if (n >= 0 && parseHeader(line, &version, uuid, &seqStart, &oldUser)) {
            n = getline(&line, &cap, in);
        } else {
            newUuid(uuid);
        }
        writeHeader(out, uuid, seqStart, u);
        for (; n >= 0; n = getline(&line, &cap, in)) fputs(line, out);
        free(line);
        ok = !ferror(in) && fclose(out) == 0;
    }
    if (in) fclose(in);
    if (!ok) unlink(d);
    free(s); free(d); free(u);
    return ok ? JNI_TRUE : JNI_FALSE;
}

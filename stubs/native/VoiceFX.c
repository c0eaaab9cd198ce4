/*
 * Stand-in for libVoiceFX.so, the app's native audio engine (a GStreamer pipeline with the voice
 * effect plug-in) behind the native methods of com.cyledex.voicefx.service.VoiceFXService.
 * It applies no real effect and encodes nothing (no renderer or encoder is rebuilt): it keeps the
 * pipeline state and play time, reports them through setMessage, copies the input file in save
 * mode, writes silence sized from the record time in record mode and serves silence over TCP in
 * mode 5. Every callback runs on the calling thread, except the CLIENT_* messages of mode 5.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define DEFAULT_BITRATE 128 /* kbit/s, used when the Java side passes 0 */
#define MAX_CLIENTS 16
#define TICK_MS 100         /* mode 5 sends one tick of silence to each client this often */

enum { MODE_RECORD = 1, MODE_PLAYBACK, MODE_SAVE, MODE_LIVE, MODE_LIVE_HTTP };
enum { ST_READY, ST_PLAYING, ST_PAUSED, ST_ENDED };

typedef struct {
    int audio_source, bitrate, keep_internal, mode, port, auth;
    char *ip, *user, *pass, *in_uri, *out_path, *effect_id, *preset_path;
} config_t;

typedef struct {
    config_t cfg;           /* the configuration this pipeline was built with */
    int state, unsaved;     /* unsaved: mode 1 recorded since its file was last written */
    long long pos, since;   /* position (ms) when last paused or moved; clock when PLAYING began */
    long long duration;     /* modes 2/3: from the input size; -1: grows with the play time */
    jobject self;           /* global ref, for the mode 5 thread */
    int listen_fd, wake[2];
    pthread_t server;
} pipeline_t;

typedef struct { int n; char *m[4]; } msgs_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER; /* guards next_cfg and every pipeline */
static config_t next_cfg;
static JavaVM *vm;
static jfieldID f_data;
static jmethodID m_set_message, m_on_initialized;

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static void add(msgs_t *q, const char *a, const char *b) {
    size_t la = strlen(a), lb = b ? strlen(b) : 0;
    char *s = malloc(la + lb + 1);
    if (!s || q->n == 4) { free(s); return; }
    memcpy(s, a, la);
    memcpy(s + la, b ? b : "", lb + 1);
    q->m[q->n++] = s;
}

/* Sends the queued messages to setMessage, outside the lock; stops at a Java exception. */
static void send_all(JNIEnv *env, jobject obj, msgs_t *q) {
    for (int i = 0; i < q->n; i++) {
        if (!(*env)->ExceptionCheck(env)) {
            jstring s = (*env)->NewStringUTF(env, q->m[i]);
            if (s) {
                (*env)->CallVoidMethod(env, obj, m_set_message, s);
                (*env)->DeleteLocalRef(env, s);
            }
        }
        free(q->m[i]);
    }
    q->n = 0;
}

static char *copy_string(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = c ? strdup(c) : NULL;
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static char *dup_or_null(const char *s) { return s ? strdup(s) : NULL; }

static void free_config(config_t *c) {
    free(c->ip); free(c->user); free(c->pass); free(c->in_uri);
    free(c->out_path); free(c->effect_id); free(c->preset_path);
    memset(c, 0, sizeof *c);
}

static pipeline_t *get(JNIEnv *env, jobject obj) {
    return (pipeline_t *)(intptr_t)(*env)->GetLongField(env, obj, f_data);
}

static const char *input_path(const config_t *c) {
    if (c->in_uri && !strncmp(c->in_uri, "file://", 7)) return c->in_uri + 7;
    return c->in_uri;
}

static long long position(const pipeline_t *p) {
    long long pos = p->pos + (p->state == ST_PLAYING ? now_ms() - p->since : 0);
    return p->duration >= 0 && pos > p->duration ? p->duration : pos;
}

/* Mode 2 reaches its end of stream once the play time passes the duration. */
static void check_end(pipeline_t *p, msgs_t *q) {
    if (p->cfg.mode == MODE_PLAYBACK && p->state == ST_PLAYING && position(p) >= p->duration) {
        p->pos = p->duration;
        p->state = ST_ENDED;
        add(q, "STATE//STOPPED", NULL);
    }
}

/* Mode 1: writes bitrate/8 bytes of silence per millisecond recorded (at least 1 ms). Only a
   finished save (mode 3) reports RECORD_STATE//NOTIFY, which runs the service's save action. */
static void write_recording(pipeline_t *p, msgs_t *q) {
    long long ms = position(p) > 0 ? position(p) : 1, left = ms * p->cfg.bitrate / 8;
    static const char zeros[4096];
    FILE *f = p->cfg.out_path ? fopen(p->cfg.out_path, "wb") : NULL;
    int ok = f != NULL;
    for (; ok && left > 0; left -= sizeof zeros)
        ok = fwrite(zeros, 1, (size_t)(left < (long long)sizeof zeros ? left : (long long)sizeof zeros), f) > 0;
    if (f && fclose(f)) ok = 0;
    p->unsaved = 0;
    if (!ok) add(q, "ERROR//error_file_write", NULL);
}

/* Mode 3: the effect is not applied, so the output holds the input bytes. */
static void save_copy(pipeline_t *p, msgs_t *q) {
    char buf[65536];
    size_t n;
    int ok = 1;
    FILE *in = fopen(input_path(&p->cfg), "rb"), *out;
    if (!in) { add(q, "ERROR//error_file_not_found", NULL); p->state = ST_ENDED; return; }
    out = p->cfg.out_path ? fopen(p->cfg.out_path, "wb") : NULL;
    if (!out) ok = 0;
    while (ok && (n = fread(buf, 1, sizeof buf, in)) > 0) ok = fwrite(buf, 1, n, out) == n;
    if (ok && ferror(in)) ok = 0;
    fclose(in);
    if (out && fclose(out)) ok = 0;
    p->pos = p->duration;
    p->state = ST_ENDED;
    if (!ok) { add(q, "ERROR//error_file_write", NULL); return; }
    add(q, "RECORD_STATE//NOTIFY//", p->cfg.out_path);
    add(q, "STATE//STOPPED", NULL);
}

static int open_server(const char *ip, int port) {
    struct addrinfo hints, *ai = NULL;
    char ps[16];
    int fd, one = 1;
    if (port < 0 || port > 65535) return -1; /* a TCP sink refuses such a port */
    memset(&hints, 0, sizeof hints);
    hints.ai_flags = AI_PASSIVE | AI_NUMERICHOST | AI_NUMERICSERV;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(ps, sizeof ps, "%d", port);
    if (!ip || getaddrinfo(ip, ps, &hints, &ai)) { /* not an address: any IPv4 address */
        hints.ai_family = AF_INET;
        if (getaddrinfo(NULL, ps, &hints, &ai)) return -1;
    }
    fd = socket(ai->ai_family, SOCK_STREAM | SOCK_CLOEXEC, 0);
    if (fd >= 0 && (setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one)
            || bind(fd, ai->ai_addr, ai->ai_addrlen) || listen(fd, 8))) {
        close(fd);
        fd = -1;
    }
    freeaddrinfo(ai);
    return fd;
}

static void say(JNIEnv *env, jobject obj, const char *m) {
    if (!env) return;
    jstring s = (*env)->NewStringUTF(env, m);
    if (s) {
        (*env)->CallVoidMethod(env, obj, m_set_message, s);
        (*env)->DeleteLocalRef(env, s);
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
}

/* Mode 5 thread: accepts TCP clients and, while PLAYING, sends each a tick of silence. */
static void *serve(void *arg) {
    pipeline_t *p = arg;
    JNIEnv *env = NULL;
    JavaVMAttachArgs attach = { JNI_VERSION_1_6, "VoiceFX-tcp", NULL };
    if ((*vm)->AttachCurrentThread(vm, (void **)&env, &attach) != JNI_OK) env = NULL;
    size_t tick = (size_t)p->cfg.bitrate * 1000 / 8 * TICK_MS / 1000;
    char *silence = calloc(tick, 1), scratch[512];
    int clients[MAX_CLIENTS], n = 0, playing;
    long long next = now_ms();
    for (;;) {
        struct pollfd fds[2 + MAX_CLIENTS] = { { p->wake[0], POLLIN, 0 }, { p->listen_fd, POLLIN, 0 } };
        for (int i = 0; i < n; i++) fds[2 + i] = (struct pollfd){ clients[i], POLLIN, 0 };
        long long wait = next - now_ms();
        if (poll(fds, 2 + n, wait > 0 ? (int)wait : 0) < 0 && errno != EINTR) break;
        if (fds[0].revents) break;
        for (int i = n - 1; i >= 0; i--) { /* what a client sends is read and dropped */
            ssize_t r = fds[2 + i].revents ? recv(clients[i], scratch, sizeof scratch, MSG_DONTWAIT) : 1;
            if (r == 0 || (r < 0 && errno != EAGAIN && errno != EINTR)) {
                close(clients[i]);
                clients[i] = clients[--n];
                say(env, p->self, "CLIENT_REMOVED");
            }
        }
        if (fds[1].revents & POLLIN) {
            int c = accept4(p->listen_fd, NULL, NULL, SOCK_CLOEXEC);
            if (c >= 0 && n < MAX_CLIENTS) { clients[n++] = c; say(env, p->self, "CLIENT_ADDED"); }
            else if (c >= 0) close(c);
        }
        if (now_ms() < next) continue;
        next = now_ms() + TICK_MS;
        pthread_mutex_lock(&lock);
        playing = p->state == ST_PLAYING;
        pthread_mutex_unlock(&lock);
        for (int i = n - 1; playing && silence && i >= 0; i--)
            if (send(clients[i], silence, tick, MSG_NOSIGNAL | MSG_DONTWAIT) < 0 && errno != EAGAIN) {
                close(clients[i]);
                clients[i] = clients[--n];
                say(env, p->self, "CLIENT_REMOVED");
            }
    }
    while (n > 0) close(clients[--n]);
    free(silence);
    if (env) (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Tears the pipeline of obj down; a no-op when there is none. */
static void finalize(JNIEnv *env, jobject obj) {
    msgs_t q = { 0 };
    pthread_mutex_lock(&lock);
    pipeline_t *p = get(env, obj);
    if (p) {
        (*env)->SetLongField(env, obj, f_data, 0);
        if (p->cfg.mode == MODE_RECORD && p->unsaved) write_recording(p, &q);
        p->state = ST_ENDED;
    }
    pthread_mutex_unlock(&lock);
    if (!p) return;
    if (p->listen_fd >= 0) {
        if (write(p->wake[1], "x", 1) < 0) { /* the thread also stops once the pipe closes */ }
        pthread_join(p->server, NULL);
        close(p->listen_fd);
        close(p->wake[0]);
        close(p->wake[1]);
    }
    if (p->self) (*env)->DeleteGlobalRef(env, p->self);
    free_config(&p->cfg);
    free(p);
    add(&q, "STATE//STOPPED", NULL);
    send_all(env, obj, &q);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    (void)reserved;
    vm = jvm;
    return JNI_VERSION_1_6;
}

JNIEXPORT jboolean JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeClassInit(JNIEnv *env, jclass c) {
    f_data = (*env)->GetFieldID(env, c, "native_custom_data", "J");
    m_set_message = f_data ? (*env)->GetMethodID(env, c, "setMessage", "(Ljava/lang/String;)V") : NULL;
    m_on_initialized = m_set_message ? (*env)->GetMethodID(env, c, "onGStreamerInitialized", "()V") : NULL;
    return m_on_initialized != NULL;
}

JNIEXPORT void JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeUpdateData(JNIEnv *env, jobject obj,
        jint audio_source, jint bitrate, jboolean keep_internal, jint mode, jstring ip, jint port,
        jboolean auth, jstring user, jstring pass, jstring in_uri, jstring out_path, jstring effect_id,
        jstring preset_path) {
    (void)obj;
    config_t c = { audio_source, bitrate > 0 ? bitrate : DEFAULT_BITRATE, keep_internal, mode, port, auth,
        copy_string(env, ip), copy_string(env, user), copy_string(env, pass), copy_string(env, in_uri),
        copy_string(env, out_path), copy_string(env, effect_id), copy_string(env, preset_path) };
    pthread_mutex_lock(&lock);
    free_config(&next_cfg);
    next_cfg = c;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeInit(JNIEnv *env, jobject obj) {
    msgs_t q = { 0 };
    struct stat st;
    finalize(env, obj);
    if ((*env)->ExceptionCheck(env)) return;
    pipeline_t *p = calloc(1, sizeof *p);
    if (!p) return;
    pthread_mutex_lock(&lock);
    p->cfg = next_cfg;
    p->cfg.ip = dup_or_null(next_cfg.ip); p->cfg.user = dup_or_null(next_cfg.user);
    p->cfg.pass = dup_or_null(next_cfg.pass); p->cfg.in_uri = dup_or_null(next_cfg.in_uri);
    p->cfg.out_path = dup_or_null(next_cfg.out_path); p->cfg.effect_id = dup_or_null(next_cfg.effect_id);
    p->cfg.preset_path = dup_or_null(next_cfg.preset_path);
    pthread_mutex_unlock(&lock);
    p->listen_fd = p->wake[0] = p->wake[1] = -1;
    p->duration = -1;
    if (p->cfg.bitrate <= 0) p->cfg.bitrate = DEFAULT_BITRATE;
    if (p->cfg.mode < MODE_RECORD || p->cfg.mode > MODE_LIVE_HTTP) {
        add(&q, "ERROR//error_unsupported_mode", NULL);
    } else if (p->cfg.mode == MODE_PLAYBACK || p->cfg.mode == MODE_SAVE) {
        if (!input_path(&p->cfg) || stat(input_path(&p->cfg), &st) || !S_ISREG(st.st_mode))
            add(&q, "ERROR//error_file_not_found", NULL);
        else
            p->duration = (long long)st.st_size * 8 / p->cfg.bitrate; /* bits / (kbit/s) = ms */
    } else if (p->cfg.mode == MODE_LIVE_HTTP) {
        p->listen_fd = open_server(p->cfg.ip, p->cfg.port);
        if (p->listen_fd < 0 || pipe2(p->wake, O_CLOEXEC)) add(&q, "ERROR//error_network", NULL);
    }
    if (p->cfg.mode == MODE_LIVE_HTTP && q.n == 0) {
        p->self = (*env)->NewGlobalRef(env, obj);
        if (pthread_create(&p->server, NULL, serve, p)) add(&q, "ERROR//error_network", NULL);
    }
    if (q.n > 0) { /* nothing was built */
        for (int i = 0; i < 2; i++) if (p->wake[i] >= 0) close(p->wake[i]);
        if (p->listen_fd >= 0) close(p->listen_fd);
        if (p->self) (*env)->DeleteGlobalRef(env, p->self);
        free_config(&p->cfg);
        free(p);
        send_all(env, obj, &q);
        return;
    }
    pthread_mutex_lock(&lock);
    (*env)->SetLongField(env, obj, f_data, (jlong)(intptr_t)p);
    pthread_mutex_unlock(&lock);
    (*env)->CallVoidMethod(env, obj, m_on_initialized);
}

JNIEXPORT void JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeFinalize(JNIEnv *env, jobject obj) {
    finalize(env, obj);
}

JNIEXPORT void JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativePlay(JNIEnv *env, jobject obj) {
    msgs_t q = { 0 };
    pthread_mutex_lock(&lock);
    pipeline_t *p = get(env, obj);
    if (p) {
        if (p->state != ST_PLAYING) {
            if (p->cfg.mode == MODE_PLAYBACK && p->pos >= p->duration) p->pos = 0;
            p->state = ST_PLAYING;
            p->since = now_ms();
        }
        if (p->cfg.mode == MODE_RECORD) p->unsaved = 1;
        add(&q, "STATE//PLAYING", NULL);
        if (p->cfg.mode == MODE_SAVE) save_copy(p, &q);
    }
    pthread_mutex_unlock(&lock);
    send_all(env, obj, &q);
}

JNIEXPORT void JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativePause(JNIEnv *env, jobject obj) {
    msgs_t q = { 0 };
    pthread_mutex_lock(&lock);
    pipeline_t *p = get(env, obj);
    if (p) check_end(p, &q);
    if (p && p->state != ST_ENDED) {
        p->pos = position(p);
        p->state = ST_PAUSED;
        if (p->cfg.mode == MODE_RECORD && p->unsaved) write_recording(p, &q);
        add(&q, "STATE//PAUSED", NULL);
    }
    pthread_mutex_unlock(&lock);
    send_all(env, obj, &q);
}

JNIEXPORT void JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeSetPosition(JNIEnv *env, jobject obj, jint ms) {
    pthread_mutex_lock(&lock);
    pipeline_t *p = get(env, obj);
    if (p && p->cfg.mode == MODE_PLAYBACK) { /* live sources can't seek */
        p->pos = ms < 0 ? 0 : ms > p->duration ? p->duration : ms;
        p->since = now_ms();
    }
    pthread_mutex_unlock(&lock);
}

static jint poll_time(JNIEnv *env, jobject obj, int want_duration) {
    msgs_t q = { 0 };
    long long r = 0;
    pthread_mutex_lock(&lock);
    pipeline_t *p = get(env, obj);
    if (p) {
        check_end(p, &q);
        r = want_duration && p->duration >= 0 ? p->duration : position(p);
    }
    pthread_mutex_unlock(&lock);
    send_all(env, obj, &q);
    return r > INT32_MAX ? INT32_MAX : (jint)r;
}

JNIEXPORT jint JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeGetCurrentPosition(JNIEnv *env, jobject obj) {
    return poll_time(env, obj, 0);
}

JNIEXPORT jint JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeGetDuration(JNIEnv *env, jobject obj) {
    return poll_time(env, obj, 1);
}

JNIEXPORT jboolean JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeIsPipelineUsed(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    jboolean used = get(env, obj) != NULL;
    pthread_mutex_unlock(&lock);
    return used;
}

JNIEXPORT void JNICALL Java_com_cyledex_voicefx_service_VoiceFXService_nativeUpdateEffect(JNIEnv *env, jobject obj,
        jstring effect_id, jstring preset_path) {
    msgs_t q = { 0 };
    char *id = copy_string(env, effect_id), *path = copy_string(env, preset_path);
    pthread_mutex_lock(&lock);
    pipeline_t *p = get(env, obj);
    if (p && path && access(path, R_OK)) {
        add(&q, "ERROR//error_preset_not_found", NULL);
    } else if (p) { /* the new effect is kept; nothing renders it */
        free(p->cfg.effect_id); free(p->cfg.preset_path);
        p->cfg.effect_id = id; p->cfg.preset_path = path;
        id = path = NULL;
    }
    pthread_mutex_unlock(&lock);
    free(id); free(path);
    send_all(env, obj, &q);
}

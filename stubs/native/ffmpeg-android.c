/*
 * Stand-in for the native ffmpeg library that FFmpegHelper loads with System.loadLibrary("ffmpeg-android").
 * The real library is not to be had; this one only lets the load succeed (build/prepare.sh compiles it to
 * target/native/libffmpeg-android.so, surefire's java.library.path). The engines run Debian's ffmpeg program.
 */
int ffmpeg_android_stub_loaded(void) {
    return 1;
}

#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar-files
# (classes where javac and surefire see them), builds the native stand-in, and lets aapt make R and
# the compiled resources (target/app.ap_) from the app's res and the support libraries' res.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r $t/native
res=(); pkgs=()
for aar in $t/aar-files/*.aar; do
    name=$(basename "$aar" .aar); dir=$t/aar/$name
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    # androidx.test (monitor, espresso-idling-resource) comes with Robolectric: test classes only
    case $name in androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    [ $out = $t/classes ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
done
gcc -shared -fPIC -o $t/native/libffmpeg-android.so stubs/native/ffmpeg-android.c
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_

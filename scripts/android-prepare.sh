#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of the AARs that
# maven-dependency-plugin copied to target/aars (target/test-aars for tests) on the
# class path, and makes R for the plug-in, com.yymobile.baseapi and the support
# libraries with Debian's aapt, with the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/aapt" "$t/aar"

res=()
unpack() { # $1 = aar, $2 = classes folder
    local d="$t/aar/$(basename "$1" .aar)"
    rm -rf "$d" && mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    rm -rf "$2/META-INF"
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
}
for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$t/test-classes"; done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/aapt" -F "$t/creategiftpk.ap_" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:com.yymobile.baseapi

#!/bin/bash
# The Android part of the Maven build (run by exec-maven-plugin at generate-sources).
# Unpacks the AARs that dependency:copy fetched into $1/aar-files, puts their classes where javac,
# kotlinc and the tests find them ($1/classes), then runs Debian's aapt over the project's res and
# the libraries' res: R classes for every package go to $1/generated-sources/r and the resource APK,
# which Robolectric reads, to $1/resources.ap_.
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=()
packages=(com.dortania.core weight.ttpc.com.weight)
for aar in "$T"/aar-files/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
        done
        if [ -d "$dir/res" ]; then
            # Debian's aapt (framework API 29) reads neither the short id form nor android:lStar.
            find "$dir/res" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's# android:lStar="[^"]*"##g' -e '/<attr name="android:lStar"\s*\/>/d' {} +
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

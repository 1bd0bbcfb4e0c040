#!/bin/bash
# Unpacks each AAR that Maven copied to target/aars: its classes go into target/classes, its
# assets into one merged folder, its res/ and package name to Debian's aapt, which makes R for the
# app and every library and packs all resources into the apk Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")" && pwd)"
ex="$target/aar-unpacked"
assets="$target/merged-assets"
gen="$target/generated-sources/r"
rm -rf "$ex" "$assets" "$gen"
mkdir -p "$ex" "$assets" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$ex/$name"
    if [ -f "$ex/$name/classes.jar" ]; then
        unzip -q -o "$ex/$name/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$ex/$name/assets" ]; then
        cp -r "$ex/$name/assets/." "$assets/"
    fi
    if [ -d "$ex/$name/res" ] && [ -n "$(ls -A "$ex/$name/res")" ]; then
        res_args+=(-S "$ex/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ex/$name/AndroidManifest.xml" | head -1)")
    fi
done

# AARs only the tests use (Robolectric's androidx.test) go to the test classes alone.
for aar in "$target"/aars-test/*.aar; do
    name="$(basename "$aar" .aar)"
    if [ ! -f "$target/aars/$name.aar" ]; then
        unzip -q -o "$aar" -d "$ex/$name"
        unzip -q -o "$ex/$name/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
    fi
done

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$extra" \
    -A "$assets" -F "$target/resources.ap_"
# aapt writes Manifest.java for the declared permissions; the sources already hold it.
rm -f "$gen/com/elrerex/app/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.elrerex.app
android_merged_assets=$assets
EOF

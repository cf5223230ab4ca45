#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path
# (test-only AARs on the test class path alone) and has aapt make R and the resource package
# that Robolectric reads.
set -euo pipefail
out=$1
framework=$2
top=$(pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar/x"
res=(-S src/main/res)
packages=()
for aar in "$out"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/x/$name"
    classes="$out/test-classes"
    [ -e "$out/aar/main/$name.aar" ] && classes="$out/classes"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ "$classes" = "$out/classes" ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
    "${res[@]}" -A src/main/assets --extra-packages "$extra" -I "$framework" -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.telvevan.simplecameradisable
PROPS

#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# unpacks each AAR (its classes.jar into the classes, its res/ for aapt), makes R with Debian's aapt
# and packs the resources and assets for Robolectric, and writes BuildConfig.
# Arguments: build directory, framework-res.apk, LOGIN_TYPE, REGION_TYPE.
set -euo pipefail
out=$1 framework=$2 login_type=$3 region_type=$4
base=$(cd "$(dirname "$0")" && pwd)
gen=$out/generated-sources/android
mkdir -p "$out/classes" "$gen/com/zenlerex/aliiot" "$out/android-test-config/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$out"/aars/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  # An AAR whose code reads resources has an R of its own, with the ids of the whole app.
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" -F "$out/resources.ap_"

cat > "$gen/com/zenlerex/aliiot/BuildConfig.java" <<JAVA
package com.zenlerex.aliiot;

public final class BuildConfig {
    public static final int LOGIN_TYPE = $login_type;
    public static final int REGION_TYPE = $region_type;
}
JAVA

cat > "$out/android-test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zenlerex.aliiot
PROPS

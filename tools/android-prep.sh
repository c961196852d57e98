#!/usr/bin/env bash
# Android build step for Maven (no Android SDK here): unpacks the AARs that the pom copied into
# target/aar-main and target/aar-test, puts their classes on the compile and test class paths, and runs
# Debian's aapt over the app's res and every AAR's res. aapt writes R.java for the app package and each
# library package that has resources (final ids), and target/resources.ap_, which Robolectric reads.
# usage: android-prep.sh <project dir> <build dir>
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

extract() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

rm -rf "$OUT/aars" "$OUT/test-aars"
mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/test-classes"
for f in "$OUT"/aar-main/*.aar; do
  [ -e "$f" ] || continue
  d="$OUT/aars/$(basename "$f" .aar)"; extract "$f" "$d"
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$OUT/classes"
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && extract "$j" "$OUT/classes"; done
done
for f in "$OUT"/aar-test/*.aar; do
  [ -e "$f" ] || continue
  [ -e "$OUT/aar-main/$(basename "$f")" ] && continue
  d="$OUT/test-aars/$(basename "$f" .aar)"; extract "$f" "$d"
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$OUT/test-classes"
done
rm -rf "$OUT/classes/META-INF" "$OUT/test-classes/META-INF"

res_args=(-S "$BASE/src/main/res"); pkgs=()
[ -d "$BASE/src/main/assets" ] && res_args+=(-A "$BASE/src/main/assets")
for d in "$OUT"/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -s "$d/R.txt" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
pkgs+=(com.galrinex.sdk)  # the video-call library reads its R from the same resource table
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
echo "aapt: generating R for the app and $extra"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" --extra-packages "$extra" -F "$OUT/resources.ap_"

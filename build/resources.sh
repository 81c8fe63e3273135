#!/usr/bin/env bash
# Puts every AAR's classes on the class path (target/classes) and makes R and the resource apk
# with aapt from src/main/res and the AARs' res/ folders. Called by the pom.
set -euo pipefail
framework="$1"
mkdir -p target/classes target/generated-sources/r
res=() pkgs=()
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_ \
  $( [ -d src/main/assets ] && echo -A src/main/assets )

#!/usr/bin/env bash
# Puts every AAR's classes on the class path (target/classes) and makes R and the resource apk
# with aapt from src/main/res and the AARs' res/ folders. Called by the pom.
set -euo pipefail
framework="$1"
mkdir -p target/classes target/generated-sources/r
res=() pkgs=()
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" >/dev/null 2>&1 || true; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
# assets: the project's own, plus the asset database built from its SQL
rm -rf target/assets && mkdir -p target/assets
[ -d src/main/assets ] && cp -r src/main/assets/. target/assets/
if [ -f src/main/db/RecruiterApplicationDB.sql ]; then
  python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1]).read()); c.commit()' \
    src/main/db/RecruiterApplicationDB.sql target/assets/RecruiterApplicationDB.db
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_ -A target/assets

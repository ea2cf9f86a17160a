#!/bin/bash
# Unpacks the AARs (copied to target/aar by Maven), puts their classes on the class path, makes R for the
# app and for each library from src/main/res and the AARs' resources with Debian's aapt, and writes the
# properties that tell Robolectric where the app's resources are.
set -e
cd "$(dirname "$0")/.."
gen=target/generated-sources/r
aar=target/aar
unzip_to() { python3 -c 'import sys,zipfile; zipfile.ZipFile(sys.argv[1]).extractall(sys.argv[2])' "$1" "$2"; }
mkdir -p target/classes target/test-classes/com/android/tools
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] && continue
  unzip_to "$f" "$d"
  out=target/classes
  case "$(basename "$d")" in monitor*) out=target/test-classes ;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$out"; done
done
rm -rf "$gen"; mkdir -p "$gen"
args=(); pkgs=()
for d in "$aar"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --auto-add-overlay ${extra:+--extra-packages "$extra"} -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
# the app's Manifest.java is checked in
rm -f "$gen/com/pelvara/connect/Manifest.java"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.pelvara.connect
PROPS

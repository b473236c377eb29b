#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes where javac and surefire see them, runs aapt over the app's and the AARs' res/
# to make every R class and the resource table, and tells Robolectric where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
for a in actionbarsherlock monitor; do
  rm -rf "$t/aar/$a"; mkdir -p "$t/aar/$a"
  (cd "$t/aar/$a" && jar xf "$t/aar/$a.aar")
done
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
(cd "$t/classes" && jar xf "$t/aar/actionbarsherlock/classes.jar")
aapt package -f -m -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$t/aar/actionbarsherlock/res" --auto-add-overlay \
  --extra-packages com.edu.android.common:io.vov.vitamio:com.actionbarsherlock \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
# the project keeps its own com.sytatra.tiku.architect.Manifest
rm -f "$t/generated-sources/r/com/sytatra/tiku/architect/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.sytatra.tiku.architect
PROPS

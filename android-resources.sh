#!/usr/bin/env bash
# Called by the build (generate-sources): unpacks the AARs that Maven copied into target/aar-files,
# puts their classes on the class path and makes R and the resource package with aapt.
set -euo pipefail
support="$1"
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
for f in target/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  rm -rf "target/aar/$n"
  unzip -qo "$f" -d "target/aar/$n"
  # Robolectric's own AARs belong to the tests only
  case "$n" in androidx.*) out=target/test-classes ;; *) out=target/classes ;; esac
  [ ! -f "target/aar/$n/classes.jar" ] || unzip -qo "target/aar/$n/classes.jar" -d "$out" -x 'META-INF/*'
done
aar=target/aar/com.android.support
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$aar.appcompat-v7-$support/res" -S "$aar.recyclerview-v7-$support/res" \
  -S "$aar.coordinatorlayout-$support/res" -S "$aar.support-compat-$support/res" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.compat \
  -F target/resources.ap_

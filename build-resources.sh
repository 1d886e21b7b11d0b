#!/bin/sh
# Run by Maven (generate-sources) in target/: unzips each AAR that copy-dependencies put in aars/,
# puts their classes in classes/, makes R and resources.ap_ with Debian's aapt from the app's res,
# manifest and assets and every AAR's res, and writes Robolectric's test_config.properties.
# Arguments: the project's root, the framework-res.apk to link against.
set -e
root=$1
mkdir -p aar classes r test-classes/com/android/tools
res=''
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $res \
  -A "$root/src/main/assets" -I "$2" -J r -F resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.mivorio.dev614544.app749719
END

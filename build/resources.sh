#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes on the class path, links the app's and the
# AARs' res with Debian's aapt into one resource apk, generates R for the app and every AAR
# package, and tells Robolectric where the apk, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/classes/com/android/tools

res=(-S src/main/res)
pkgs=(com.fenbenix.sdk.account)
for file in $T/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  # aapt v1 knows no API 31 attribute such as android:lStar, no <id> tag, and no format on a
  # framework attribute
  [ -f "$aar/res/values/values.xml" ] && sed -i -e '/android:lStar/d' \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' "$aar/res/values/values.xml"
  if [ -d "$aar/res" ]; then
    # aapt v1 wants an id declared before a layout refers to it
    find "$aar/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# core's colour-list inflater reads android:lStar, which aapt v1 dropped: it reads the app's lStar instead
find $T/generated-sources/r -name R.java -exec sed -i \
  's/^\( *public static final int ColorStateListItem_\)lStar = \([0-9]*\);/&\n\1android_lStar = \2;/' {} +

cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.harvest.android.gr
PROPS

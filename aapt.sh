#!/bin/bash
# Unpacks the libraries' classes into the class path and builds R, the classes that hold R's ids
# under another name, and the resources apk with Debian's aapt.
# Usage: aapt.sh [build directory, default target]
set -e
t=$(realpath -m "${1:-target}")
app=com.pritetia.videoclip.movaviclips.soloop
gen=$t/generated-sources/r
mkdir -p "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes" >/dev/null 2>&1
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs+=("$pkg")
  # androidx AARs repeat the support libraries' resources under the same names: their R is made from those
  case $pkg in androidx.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
done
# the packages in which the project's code uses an R class
pkgs+=(com.pritetia.mobile.app com.pritetia.mobile.resources com.pritetia.mobile.res com.pritetia.mobile.gallery
  com.pritetia.mobile.audioscreen com.pritetia.mobile.Export com.pritetia.mobile.mmcplayer
  com.pritetia.mobile.segmentedseekbar com.pritetia.mobile.inapp com.pritetia.mobile.movaviclips.editor
  modules.audiotuning.view views.text.time views.promo Model.Effects.presets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" --extra-packages "$extra"
# R under other names: nested like R, or R.<type>'s fields flat
r=$gen/${app//.//}/R.java
nested() { # package class
  mkdir -p "$gen/${1//.//}"
  sed "s/^package .*;/package $1;/; s/public final class R {/public final class $2 {/" "$r" > "$gen/${1//.//}/$2.java"
}
flat() { # package class type
  mkdir -p "$gen/${1//.//}"
  { echo "package $1;"; echo "public final class $2 {"
    sed -n "/public static final class $3 {/,/^    }/p" "$r" | sed '1d;$d'; echo "}"; } > "$gen/${1//.//}/$2.java"
}
nested com.pritetia.mobile.gallery GalleryResources
nested com.pritetia.mobile.audioscreen AudioScreenResources
nested com.pritetia.mobile.inapp InappResources
nested com.pritetia.mobile.Utils UtilsResources
flat com.pritetia.mobile.analytics.resources DrawableResources drawable
flat com.pritetia.mobile.analytics.resources StringResources string
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$app" > "$t/test-classes/com/android/tools/test_config.properties"

#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs into target/aar/ (compile/runtime
# scope) and target/aar-test/ (test scope).
# 1) AAR classes.jar (+ libs/*.jar) -> target/classes, resp. target/test-classes (Maven's class paths start there)
# 2) aapt: app res + every AAR res -> target/app.ap_ + R.java for the app and each library package
# 3) javac the R classes into target/classes
# 4) write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target
mkdir -p "$B/classes" "$B/test-classes/com/android/tools"
rm -rf "$B/r"; mkdir -p "$B/r"
res=(); pkgs=()
shopt -s nullglob
for a in "$B"/aar/*.aar "$B"/aar-test/*.aar; do
  case $a in */aar-test/*) out=$B/test-classes ;; *) out=$B/classes ;; esac
  d=${a%.aar}
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know aapt2's short form <id name="x"/>
    # and API 29's framework res has no android:lStar (androidx.core >= 1.7 asks for it): drop it, alias the R field below
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
      -e '\|<attr name="android:lStar"[[:space:]]*/>|d' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$B/r" -F "$B/app.ap_"
# ColorStateListItem_android_lStar -> index of app:lStar, so androidx.core's ColorStateListInflaterCompat links
find "$B/r" -name R.java -exec sed -i \
  's|^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);|&\n\1public static final int ColorStateListItem_android_lStar = \2;|' {} +
javac -nowarn -d "$B/classes" $(find "$B/r" -name R.java)
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/app.ap_
android_custom_package=com.valvotor.starfluxtvboxapp
P

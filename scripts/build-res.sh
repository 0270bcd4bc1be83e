#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and
# compiles the manifest, src/main/res and every AAR's res into one resource apk
# with Debian's aapt; writes the libraries' R classes and Robolectric's test_config.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$gen"

unpack() { # $1 = scope dir, $2 = class output
  for aar in "$out/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$out/aar/x/$(basename "$aar" .aar)
    if [ ! -e "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      if [ -d "$d/res" ]; then
        # aapt 1 rejects some aapt2-era forms: rewrite them
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    done
    true
  done
}
unpack main "$out/classes"
unpack test "$out/test-classes"

res=(-S "$root/src/main/res")
pkgs=(sakout.mehdi.StateViews) # the StateViews stand-in (stubs/) finds its drawable through its own R
for d in "$out"/aar/x/*/; do
  m=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -n "$m" ] && pkgs+=("$m")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$fw" "${assets[@]}" -F "$out/resources.ap_" -J "$gen" --extra-packages "$extra"
# The app's own R is the committed src/main/java/com/ai/cutout/photoeditor/R.java
rm -f "$gen/com/ai/cutout/photoeditor/R.java"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.ai.cutout.photoeditor
PROPS

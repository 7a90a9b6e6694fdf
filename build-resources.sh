#!/usr/bin/env bash
# Build step run by Maven (pom.xml, phase initialize): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path (target/classes), links the app's resources with every AAR's
# through aapt into R.java (target/generated-sources/r) and a resource apk, and tells Robolectric where
# the manifest and that apk are.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/ids"
mkdir -p "$t/aar-x" "$t/classes/com/android/tools" "$t/generated-sources/r" "$t/ids/values"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$t/classes/META-INF"
# aapt 10 reads neither the aapt2-era <id name=".."/> nor a format on an android: attribute.
find "$t/aar-x" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
# Layouts that use @id/x before @+id/x: every id is declared up front.
{
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$t"/aar-x/*/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'
} > "$t/ids/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$t/ids" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.pridenia
PROPS

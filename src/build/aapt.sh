#!/bin/bash
# usage: aapt.sh <basedir> <build dir>   (the pom runs it in generate-sources)
# 1. unzips each AAR copied to <build>/aar-files/{main,test} into <build>/aar/<name>/;
#    classes (classes.jar, libs/*.jar) of main AARs -> <build>/classes, of test-only AARs -> <build>/test-classes
# 2. aapt links src/main/res + every AAR's res/ into <build>/resources.ap_ (loaded by Robolectric),
#    writes the app's R.java and R.txt; each library's R.java = the symbols of its own R.txt with the app's final ids
# 3. writes com/android/tools/test_config.properties for Robolectric
# The manifest used is src/main/AndroidManifest.xml with ${applicationId} replaced (no library manifests merged).
set -euo pipefail
B=$(cd "$1" && pwd); T=$(cd "$2" && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
rm -rf "$GEN" "$T/aar" "$T/assets"; mkdir -p "$GEN" "$T/aar" "$T/assets" "$T/classes" "$T/test-classes/com/android/tools"
pkg() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p'; }
app=$(pkg "$B/src/main/AndroidManifest.xml"); M=$T/AndroidManifest.xml
sed "s/\${applicationId}/$app/g" "$B/src/main/AndroidManifest.xml" > "$M"
res=(); libs=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for a in "$T"/aar-files/$kind/*.aar; do
    [ -e "$a" ] || continue
    [ $kind = test ] && [ -e "$T/aar-files/main/${a##*/}" ] && continue   # test scope repeats main AARs
    d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ $kind = main ] || continue
    [ -s "$d/R.txt" ] && libs+=("$d")
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  done
done
[ -d "$B/src/main/assets" ] && cp -r "$B/src/main/assets/." "$T/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$M" -S "$B/src/main/res" "${res[@]}" -A "$T/assets" \
  -I "$FW" -J "$GEN" --output-text-symbols "$T" -F "$T/resources.ap_" 2>&1 | { grep -v "has no default translation" || true; }
rm -f "$GEN/${app//.//}/Manifest.java"   # the project checks in its own Manifest class
rm -rf "$T/lib-rtxt"; mkdir -p "$T/lib-rtxt"
for d in "${libs[@]}"; do p=$(pkg "$d/AndroidManifest.xml"); [ "$p" = "$app" ] || cat "$d/R.txt" >> "$T/lib-rtxt/$p"; done
for r in "$T"/lib-rtxt/*; do
  [ -e "$r" ] || continue; p=${r##*/}; f=$GEN/${p//.//}/R.java; mkdir -p "${f%/*}"
  awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    ($2 " " $3) in seen { next }   # same symbol listed by several AARs of one package
    { seen[$2 " " $3] = 1 }
    !(($2 " " $3) in val) { miss++; next }   # e.g. symbols of an older appcompat the library was built against
    { body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]
          print "}"
          if (miss) print "aapt.sh: " miss " symbols of " pkg ".R are not in the linked resources, left out" > "/dev/stderr" }' \
    "$T/R.txt" "$r" > "$f"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$M
android_resource_apk=$T/resources.ap_
android_custom_package=$app
P

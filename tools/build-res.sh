#!/usr/bin/env bash
# Called by maven-antrun (generate-sources). Needs: bash, jar (JDK).
#  1. explode every AAR copied by maven-dependency-plugin (target/aars/{main,test}/*.aar) to target/aar/<name>/
#     and unpack its classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  2. aapt2 (Debian's, given as AAPT2) compiles app res + every AAR's res and links them against Debian's
#     framework-res.apk (package android-framework-res) into target/android/resources.ap_, generating
#     R.java for the app package AND for every library package (same ids), so library code that reads
#     e.g. androidx.core.R$id finds its fields.
#  3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
: "${BASEDIR:=$(cd "$(dirname "$0")/.." && pwd)}" "${TARGET:=$BASEDIR/target}"
: "${AAPT2:=$TARGET/tools/aapt2}"
AAR="$TARGET/aar"; GEN="$TARGET/generated-sources/r"; OUT="$TARGET/android"
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT/assets" "$OUT/compiled" "$AAR"
chmod +x "$AAPT2"
APP_MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$APP_MANIFEST" | head -1)

explode() {  # $1 = aar file, $2 = classes dir
  local n; n=$(basename "$1" .aar); local d="$AAR/$n"
  if [ ! -f "$d/.stamp" ] || [ "$1" -nt "$d/.stamp" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$1"); touch "$d/.stamp"
  fi
  mkdir -p "$2"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
  rm -f "$2/META-INF/MANIFEST.MF"
}
for f in "$TARGET"/aars/main/*.aar; do explode "$f" "$TARGET/classes"; done
for f in "$TARGET"/aars/test/*.aar; do explode "$f" "$TARGET/test-classes"; done

# framework resources for -I: Debian's framework-res.apk
FW=/usr/share/android-framework-res/framework-res.apk

pkgs=(); res=()
for f in "$TARGET"/aars/main/*.aar; do
  d="$AAR/$(basename "$f" .aar)"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    grep -rl "android:lStar" "$d/res" 2>/dev/null | xargs -r sed -i -e '/<attr name="android:lStar"/d' -e 's/android:lStar="[^"]*"//' || true
    "$AAPT2" compile --dir "$d/res" -o "$OUT/compiled/$(basename "$d").zip"
    res+=(-R "$OUT/compiled/$(basename "$d").zip")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/"
done
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$OUT/assets/"
"$AAPT2" compile --dir "$BASEDIR/src/main/res" -o "$OUT/compiled/app.zip"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# the app's ids are fixed by its hand-kept R.java (src/main/java/com/dravania/app/R.java): pin them in the link
awk -v pkg="$APP_PKG" '/static final class/ {t=$5} /public static int/ {sub(/;/,"",$6); print pkg ":" t "/" $4 " = " $6}' \
  "$BASEDIR/src/main/java/${APP_PKG//.//}/R.java" > "$OUT/stable-ids.txt"

# libraries as overlays first, app last (later -R wins)
"$AAPT2" link -I "$FW" --manifest "$APP_MANIFEST" "${res[@]}" -R "$OUT/compiled/app.zip" --auto-add-overlay \
  --java "$GEN" --extra-packages "$extra" --output-text-symbols "$OUT/R.txt" \
  --stable-ids "$OUT/stable-ids.txt" ${AAPT2_EXTRA:-} -o "$OUT/resources.ap_"
rm -f "$GEN/${APP_PKG//.//}/R.java"  # the app keeps its own R.java
cp "$APP_MANIFEST" "$OUT/AndroidManifest.xml"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$APP_PKG
PROPS
echo "[build-res] $(( ${#res[@]} / 2 )) AAR res dirs + app res -> $OUT/resources.ap_; R.java for $APP_PKG + ${#pkgs[@]} library packages"

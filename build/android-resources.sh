#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR that copy-dependencies left in TARGET/aar, puts its classes
# into TARGET/classes, and packages the app's res/ with every AAR's res/ using Debian's aapt (v1, framework-res.apk of
# API 29) into TARGET/aapt/resources.apk for Robolectric. It writes the library R classes (same ids as the apk), checks
# that the hand-written src/main/java/.../R.java agrees with aapt for every name both have (pinned by
# res/values/public.xml), and writes com/android/tools/test_config.properties for Robolectric.
# usage: android-resources.sh TARGET
set -euo pipefail
shopt -s nullglob
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
manifest=$root/src/main/AndroidManifest.xml app_res=$root/src/main/res app_r=$root/src/main/java/com/sysavel/love_input/R.java
aar_dir=$target/aar gen=$target/generated-sources/aapt test_res=$target/generated-test-resources/aapt out=$target/aapt
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes"
for aar in $(find "$aar_dir" -name '*.aar' | LC_ALL=C sort); do
  x=$(dirname "$aar")/x
  [ -d "$x" ] && continue
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$x" 2>/dev/null || [ $? -eq 11 ]
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' -d "$target/classes" || [ $? -eq 11 ]
  done
done

rm -rf "$out" "$gen" "$test_res"; mkdir -p "$out/stage" "$out/r" "$gen" "$test_res/com/android/tools"
res_args=() pkgs=()
while IFS= read -r x; do
  rel=${x#"$aar_dir"/}; rel=${rel%/x}
  name=${rel//\//_}
  if [ -s "$x/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
  [ -d "$x/res" ] || continue
  mkdir -p "$out/stage/$name"
  for dir in "$x"/res/*; do
    d=$(basename "$dir")
    if [[ $d =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] > 29 )); then continue; fi
    cp -r "$dir" "$out/stage/$name/"
  done
  # aapt2-only shorthand <id name="x"/> and the API-31 attr android:lStar, which aapt v1 can't read
  find "$out/stage/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'
  res_args+=(-S "$out/stage/$name")
done < <(find "$aar_dir" -type d -name x -prune | LC_ALL=C sort)

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -S "$app_res" "${res_args[@]}" \
  -J "$out/r" ${extra:+--extra-packages "$extra"} -F "$out/resources.apk"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
gen_app_r="$out/r/${app_pkg//.//}/R.java"
python3 - "$app_r" "$gen_app_r" <<'PY'
import re, sys
def fields(path):
    cls, res = None, {}
    for line in open(path, encoding="utf-8"):
        m = re.search(r'class\s+(\w+)\s*\{', line)
        if m: cls = m.group(1)
        m = re.search(r'static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;', line)
        if m and cls: res[f"{cls}.{m.group(1)}"] = int(m.group(2), 16)
    return res
mine, aapt = fields(sys.argv[1]), fields(sys.argv[2])
bad = [f"{k}: R.java 0x{v:08x}, aapt 0x{aapt[k]:08x}" for k, v in mine.items() if k in aapt and aapt[k] != v]
if bad:
    sys.exit("android-resources: R.java disagrees with the packaged resources (fix res/values/public.xml):\n  " + "\n  ".join(bad))
print(f"android-resources: {sum(k in aapt for k in mine)} ids of R.java match the packaged resources")
PY
rm -f "$gen_app_r"
cp -r "$out/r/." "$gen"
cat > "$test_res/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.apk
android_custom_package=$app_pkg
PROPS

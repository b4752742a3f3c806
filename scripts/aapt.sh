#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: args = ${project.basedir} ${project.build.directory}
# Unpacks the AARs listed by dependency:build-classpath, puts their classes.jar contents on the
# class path (main AARs -> target/classes, test-only AARs -> target/test-classes), links all
# resources with Debian's aapt (R.java for the app + every library package, resources.ap_ with assets),
# and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
base=$1; out=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] && command -v unzip >/dev/null ||
  { echo "missing aapt/framework-res/unzip: run .ci/run or apt-get install aapt android-framework-res unzip" >&2; exit 1; }
manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
main=$(tr ':' '\n' < "$out/aar-main.txt"); mapfile -t all < <(tr ':' '\n' < "$out/aar-all.txt")
res=(-S "$base/src/main/res"); pkgs=(); i=0
for aar in "${all[@]}"; do
  i=$((i+1)); d=$out/aar/$i-$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  if grep -qxF "$aar" <<<"$main"; then dest=$out/classes; else dest=$out/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }; done  # 11: jar holds only META-INF
  [ "$dest" = "$out/classes" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vxF "$app_pkg" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" "${assets[@]}" -I "$FW" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_" -0 ""
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS

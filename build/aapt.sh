#!/usr/bin/env bash
# Unpacks the AARs that the build copied into <build dir>/aar: their classes go into the class output
# (test-monitor's into the test classes), their res/ into the resource step. Then aapt compiles the app's
# resources with theirs: R.java for the app and for each library package with resources, and the compiled
# resources file that Robolectric reads.
set -euo pipefail
out=$1
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/test-classes"
res=() pkgs=()
for aar in "$out"/aar/*.aar; do
  d=${aar%.aar}
  classes=$out/classes
  [[ $(basename "$d") == test-* ]] && classes=$out/test-classes
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
    done
  fi
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

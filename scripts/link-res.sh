#!/usr/bin/env bash
# Pakker AAR'erne ud og linker appens ressourcer med Debians aapt (R-klasser + resources.ap_).
# Kaldes af Maven (generate-sources) fra projektets rod med framework-res.apk som argument.
set -euo pipefail
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target; gen=$t/generated-sources/r
mkdir -p $t/aar $t/classes "$gen"
res=(); pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
    # aapt kender kun <item type="id">, ikke aapt2's <id name="x"/>.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} + 2>/dev/null || true
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$fw" -J "$gen" --extra-packages "$extra" -F $t/resources.ap_
# Første commits R-klasser gælder; aapts kopier af dem fjernes.
rm -f "$gen/dk/melvefen/tv/R.java" "$gen/androidx/recyclerview/R.java"

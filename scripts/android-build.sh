#!/usr/bin/env bash
# Runs at generate-sources: unpacks the resolved AARs (Maven puts none on a class path) and has
# Debian's aapt v1 compile the app's resources with theirs into target/resources.ap_ and R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f "$FRAMEWORK" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
tr ':' '\n' < $T/aars-main.txt | grep . | sort -u > $T/aars-main.list
tr ':' '\n' < $T/aars-test.txt | grep . | sort -u > $T/aars-test.list

res=() pkgs=()
unpack() { # aar, class output folder
  local dir=$T/aars/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' >/dev/null 2>&1
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  local p
  p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
  return 0
}
while read -r aar; do unpack "$aar" $T/classes; done < $T/aars-main.list
main_res=("${res[@]}") main_pkgs=("${pkgs[@]}")
comm -13 $T/aars-main.list $T/aars-test.list | while read -r aar; do unpack "$aar" $T/test-classes; done

# The packages that were library modules with an R of their own.
extra=(renlevia.samsung.smart.tv.remote.control renlevia.roku.smart.rokutvremote.tvremote
       renlevia.wifi.sony.remote.activities renlevia.official.myratingview "${main_pkgs[@]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${main_res[@]}" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_

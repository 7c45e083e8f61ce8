#!/usr/bin/env bash
# Unpack the aar dependencies that maven-dependency-plugin copied, put their classes on the
# class path, and run aapt over the app's res + every aar's res to get R.java and resources.ap_.
#
# usage: prepare-aars.sh <target dir> [extra app packages, ':' or ',' separated]
#   <target>/aar/main/*.aar  compile/runtime-scope aars  -> classes into <target>/classes, res into aapt
#   <target>/aar/all/*.aar   every aar incl. test scope  -> the test-only ones' classes into <target>/test-classes
# env: AAPT (default aapt), FRAMEWORK_RES (default /usr/share/android-framework-res/framework-res.apk)
set -euo pipefail

T=$(cd "${1:?target dir}" && pwd)
EXTRA_APP_PKGS=${2:-}
BASE=$(pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=${MANIFEST:-$BASE/src/main/AndroidManifest.xml}
APP_RES=${APP_RES:-$BASE/src/main/res}
APP_ASSETS=${APP_ASSETS:-$BASE/src/main/assets}
[ -d "$APP_ASSETS" ] || APP_ASSETS=

command -v "$AAPT" >/dev/null || { echo "prepare-aars: '$AAPT' not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "prepare-aars: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

EXPLODED=$T/aar/exploded
GEN=$T/generated-sources/r
rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$T/classes" "$T/test-classes"

manifest_package() {  # package="..." attribute of the <manifest> element
  tr '\n\r\t' '   ' < "$1" | grep -o '<manifest[^>]*>' | head -1 \
    | grep -oE '[[:space:]]package="[^"]+"' | head -1 | sed -E 's/.*package="([^"]+)"/\1/'
}

# unpack classes.jar (+ libs/*.jar) of one aar into a class dir; returns the exploded dir on stdout
explode() {  # <aar> <classes dir>
  local aar=$1 out=$2 name d j
  name=$(basename "$aar" .aar)
  d=$EXPLODED/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # record class list for the duplicate check, then unpack (later aars overwrite earlier ones)
    unzip -Z1 "$j" | grep '\.class$' | sed "s|\$| $name|" >> "$EXPLODED/.class-owners"
    if unzip -Z1 "$j" | grep -qx 'META-INF/MANIFEST.MF'; then
      unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF'
    else
      unzip -q -o "$j" -d "$out"
    fi
  done
  echo "$d"
}

: > "$EXPLODED/.class-owners"
res_args=()
pkgs=()
n_main=0
shopt -s nullglob
declare -A main_names=()
for aar in "$T"/aar/main/*.aar; do
  name=$(basename "$aar" .aar); main_names[$name]=1
  d=$(explode "$aar" "$T/classes")
  n_main=$((n_main+1))
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res")
  fi
  # an aar needs its own R class when it has resources of its own or of its dependencies (R.txt)
  if [ -s "$d/R.txt" ] || [ -n "$(find "$d/res" -type f -print -quit 2>/dev/null)" ]; then
    p=$(manifest_package "$d/AndroidManifest.xml")
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
n_test=0
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  [ -n "${main_names[$name]:-}" ] && continue
  explode "$aar" "$T/test-classes" >/dev/null     # e.g. androidx.test:monitor needed by Robolectric
  n_test=$((n_test+1))
done

# duplicate classes between aars (the last one unpacked wins)
dups=$(sort "$EXPLODED/.class-owners" | awk '{c[$1]++; o[$1]=o[$1]" "$2} END{for(k in c) if(c[k]>1) print k":"o[k]}' | sort)
if [ -n "$dups" ]; then
  echo "prepare-aars: WARNING $(echo "$dups" | wc -l) classes occur in more than one aar:" >&2
  echo "$dups" | head -20 >&2
fi

# extra app packages (e.g. library modules merged into the app) get an R class too
IFS=',: ' read -r -a extra <<< "$EXTRA_APP_PKGS"
for p in "${extra[@]}"; do [ -n "$p" ] && pkgs+=("$p"); done
app_pkg=$(manifest_package "$MANIFEST")
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | { grep -vx -e "$app_pkg" -e '' || true; } | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  ${APP_ASSETS:+-A "$APP_ASSETS"} \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra_pkgs:+--extra-packages "$extra_pkgs"} \
  -F "$T/resources.ap_"

echo "prepare-aars: $n_main aars (+$n_test test-only) unpacked; R for $app_pkg + ${extra_pkgs//:/ }"

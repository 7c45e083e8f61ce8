#!/usr/bin/env bash
# Builds each stubs/native/<name>.c into <target>/native/lib<name>.so for the machine it runs on.
# usage: build-native.sh <target dir> <java home>
set -euo pipefail
T=${1:?target dir}
JH=${2:?java home}
mkdir -p "$T/native"
for c in stubs/native/*.c; do
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$name.so" "$c"
done

#!/usr/bin/env bash
# Packages src/main/res with Debian's aapt into target/app.ap_, pinning every defined resource to
# the id that src/main/java/com/mz/tour/R.java gives it (through a generated public.xml).
set -euo pipefail
cd "$(dirname "$0")"
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target/res-build
rm -rf "$out"; mkdir -p "$out/res/values"
cp -r src/main/res/. "$out/res/"
# Every R.id name is defined as an id item: aapt counts a layout's @+id as undefined for public.xml.
awk '/static final class/ { type = $5 }
     type == "id" && /=0x/ { split($5, kv, "="); print "  <item type=\"id\" name=\"" kv[1] "\"/>" }' \
  src/main/java/com/mz/tour/R.java | { echo '<resources>'; cat; echo '</resources>'; } > "$out/res/values/r_ids.xml"
pack() { aapt package -f -M src/main/AndroidManifest.xml -S "$out/res" -I "$fw" -F "$1"; }
pack "$out/pass1.ap_"
aapt dump resources "$out/pass1.ap_" \
  | sed -n 's/.*spec resource 0x[0-9a-f]* com\.mz\.tour:\([a-z]*\)\/\([A-Za-z0-9_.]*\):.*/\1 \2/p' \
  | sort -u > "$out/defined.txt"
awk '/static final class/ { type = $5 }
     /public static final int [A-Za-z0-9_]+=0x/ {
       split($5, kv, "="); sub(/;.*/, "", kv[2]); print type, kv[1], kv[2] }' \
  src/main/java/com/mz/tour/R.java | sort -u > "$out/ids.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk 'NR == FNR { id[$1 " " $2] = $3; next }
       { key = $1 " " $2; gsub(/\./, "_", key) }
       (key in id) { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, id[key] }' \
    "$out/ids.txt" "$out/defined.txt"
  echo '</resources>'
} > "$out/res/values/public.xml"
pack target/app.ap_

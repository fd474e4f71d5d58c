#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class path,
# links the app's and the AARs' res/ with Debian's aapt into R (net.dravonia.app) and the
# resource package that Robolectric loads, and writes each library's own R from the app's ids.
set -euo pipefail
target=$1
base=$(pwd)
aars=$target/aar
gen=$target/generated-sources/r
classes=$target/classes
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$classes" "$target/test-classes/com/android/tools"

stamp=$target/aar/.linked
newest=$(find src/main/res src/main/assets src/main/AndroidManifest.xml build/prepare.sh -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ] && [ -f "$target/resources.ap_" ]; then
  exit 0
fi

resdirs=()
unpack() { # $1 = aar, $2 = where its classes go
  local aar=$1 out=${1%.aar}
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  if [ -f "$out/classes.jar" ]; then unzip -q -o "$out/classes.jar" -d "$2" -x 'META-INF/*'; fi
  for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; done
  return 0
}
for aar in "$aars"/*.aar; do
  unpack "$aar" "$classes"
  [ -d "${aar%.aar}/res" ] && resdirs+=(-S "${aar%.aar}/res")
done
for aar in "$aars"/test/*.aar; do unpack "$aar" "$aars/test/classes"; done

rm -rf "$gen"; mkdir -p "$gen" "$target/rtxt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I "$framework" -J "$gen" -F "$target/resources.ap_" --output-text-symbols "$target/rtxt"

# A library's R: the symbols its own R.txt names, with the ids the app's R.txt gives them.
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case "$pkg" in ""|net.dravonia.app|androidx.cardview|com.pedro.vlc) continue;; esac
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; line[key] = $0; next }
    { key = $2 " " $3; if (key in line && !(key in seen)) { seen[key] = 1; n[$2]++; sym[$2, n[$2]] = line[key]; if (!($2 in have)) { have[$2] = 1; types[++t] = $2 } } }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= t; i++) {
        ty = types[i]; print "  public static final class " ty " {"
        for (j = 1; j <= n[ty]; j++) {
          split(sym[ty, j], f, " "); v = sym[ty, j]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
          if (f[1] == "int[]") { gsub(/[{}]/, "", v); print "    public static final int[] " f[3] " = {" v "};" }
          else print "    public static final int " f[3] " = " v ";"
        }
        print "  }"
      }
      print "}"
    }' "$target/rtxt/R.txt" "$dir/R.txt" > "$out"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=net.dravonia.app
PROPS
touch "$stamp"

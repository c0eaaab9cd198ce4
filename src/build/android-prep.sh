#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR dependency on the
# class paths, compiles src/main/res with aapt into target/resources.ap_, writes R and tells
# Robolectric where the manifest and the resources are.
# Usage: android-prep.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; fw=$3
pkg=com.cyledex.voicefx
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # <aar file> <classes dir>
  local name; name=$(basename "$1" .aar)
  local dir=$aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    # aapt 10 reads aapt2-era resources only after three rewrites
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*") format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
      if [ -f "$dir/R.txt" ]; then
        mkdir -p "$dir/res/values"
        local declared; declared=$(grep -ho 'type="id" name="[^"]*"' -r "$dir/res" | sed 's/.*name="//;s/"//' | sort -u || true)
        { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
          awk '$2=="id"{print $3}' "$dir/R.txt" | sort -u | comm -23 - <(echo "$declared") |
            sed 's/.*/<item type="id" name="&"\/>/'
          echo '</resources>'; } > "$dir/res/values/zz_rtxt_ids.xml.tmp"
        mv "$dir/res/values/zz_rtxt_ids.xml.tmp" "$dir/res/values/zz_rtxt_ids.xml"
      fi
    fi
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2" 2>/dev/null || true
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || true; done
  return 0
}

main_aars=()
for f in "$target"/aar-files-main/*.aar; do [ -f "$f" ] || continue; main_aars+=("$(basename "$f" .aar)"); unpack "$f" "$target/classes"; done
for f in "$target"/aar-files-test/*.aar; do
  [ -f "$f" ] || continue
  [ -f "$target/aar-files-main/$(basename "$f")" ] && continue
  unpack "$f" "$target/test-classes"
done

# Resources: the app's first (the first -S wins), then every main AAR's.
res_args=(-S "$base/src/main/res")
libpkgs=(io.vallelin.locs)  # the SDK part that reads its resources through its own R
for n in "${main_aars[@]}"; do
  d=$aars/$n
  # The old support library (for Room 1.1.1 and com.seltetro) gives its classes only: androidx.core
  # holds its resources
  [[ $n = support-compat || $n = com.android.support.* ]] && continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
    [ -n "$p" ] && [ -f "$d/R.txt" ] && libpkgs+=("$p")
  fi
done
# The first commit's SDK packages that read their resources through their own R
libpkgs+=(io.vallelin.xlog com.seltetro.sdk io.vallelin.bluetoothscanning)
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
rdir=$target/generated-sources/r
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" -I "$fw" -J "$rdir" -F "$target/resources.ap_"

# R for the app; each library package's R reaches the same values through subclasses.
appr=$rdir/${pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$appr"
kinds=$(grep -o 'public static class [a-z_]*' "$appr" | awk '{print $4}')
for p in $(printf '%s\n' "${libpkgs[@]}" | sort -u); do
  [ "$p" = "$pkg" ] && continue
  f=$rdir/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static final class $k extends $pkg.R.$k {}"; done
    echo "}"; } > "$f"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS

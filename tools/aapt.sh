#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar/ (its classes onto the class path in target/classes),
# then makes R.java (app, me.two.base and every AAR package) and resources.ap_ with Debian's aapt v1,
# from src/main/res and the res/ of each AAR.
# Usage: tools/aapt.sh <project dir> <build dir>
set -euo pipefail
base=$1 out=$2
gen=$out/generated-sources/r libres=$out/aar-res
rm -rf "$gen" "$libres" && mkdir -p "$gen" "$libres"
args=() packages=me.two.base
mkdir -p "$out/classes"
for file in "$out"/aar/*.aar; do
  name=$(basename "$file" .aar) aar=$out/aar/$(basename "$file" .aar)
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  [ -f "$aar/classes.jar" ] && (cd "$out/classes" && jar xf "$aar/classes.jar")
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages="$packages:$pkg"
  [ -d "$aar/res" ] || continue
  # aapt v1 reads neither <id name=".."/> in values nor a format on android: attributes.
  cp -r "$aar/res" "$libres/$name"
  find "$libres/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  args+=(-S "$libres/$name")
done
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --extra-packages "$packages" -J "$gen" -F "$out/resources.ap_"
# Robolectric finds the app's resources, manifest and assets through this file on the class path.
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.cytavex.app
PROPS

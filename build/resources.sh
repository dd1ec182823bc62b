#!/usr/bin/env bash
# Compiles src/main/res with every unpacked AAR's res/ into target/resources.ap_ and R.java (Debian's aapt),
# puts each AAR's classes.jar on the class path (target/classes, or target/test-classes for test AARs)
# and writes Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK="$1"
T=target
rm -rf "$T/aar-res" "$T/generated-sources/r" "$T/aars"
for f in "$T"/aar-files/*.aar; do
  mkdir -p "$T/aars/$(basename "$f" .aar)" && unzip -qo "$f" -d "$T/aars/$(basename "$f" .aar)"
done
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
RES_ARGS=(-S src/main/res)
PKGS=()
for aar in "$T"/aars/*/; do
  name=$(basename "$aar")
  dest="$T/classes"
  case "$name" in monitor*) dest="$T/test-classes" ;; esac
  [ -f "$aar/classes.jar" ] && (cd "$dest" && unzip -qo "$OLDPWD/$aar/classes.jar")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    out="$T/aar-res/$name"
    mkdir -p "$out"
    for d in "$aar"/res/*/; do
      dn=$(basename "$d")
      if [[ "$dn" =~ -v([0-9]+) ]] && [ "${BASH_REMATCH[1]}" -ge 30 ]; then continue; fi
      cp -r "$d" "$out/$dn"
    done
    find "$out" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<attr format="[^"]*" name="android:([^"]*)"\s*/>#<attr name="android:\1"/>#g' {} +
    find "$out" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    RES_ARGS+=(-S "$out")
  fi
  if [ -s "$aar/R.txt" ]; then
    PKGS+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$EXTRA"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.tortara.cmhs.jakatsadakatfoundation
PROPS

#!/usr/bin/env bash
# Android build step that Maven lacks: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (classes into target/classes, res into target/aar-res), makes R with Debian's aapt
# for the app and every library package, and links the resources into target/resources.ap_ for
# Robolectric (binary resource mode, through com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
rm -rf "$T/aar-res" && mkdir -p "$T/aar-res"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    work="$T/aar-res/$name"
    mkdir -p "$work"
    unzip -qo "$aar" classes.jar 'libs/*' AndroidManifest.xml 'res/*' -d "$work" 2>/dev/null || true
    [ -f "$work/classes.jar" ] && unzip -qo "$work/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$T/classes" 2>/dev/null || true
    for jar in "$work"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d "$T/classes" 2>/dev/null || true; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1)
    # The old support library's resources clash with AndroidX's: its classes are enough here.
    case "$pkg" in android.support.*|android.arch.*) continue ;; esac
    if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
        # Debian's aapt rejects <id name=".."/> in values: rewrite as <item type="id" .../>.
        find "$work/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$work/res")
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(printf '%s:' com.almeza.android.base com.almeza.ui "${packages[@]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "${extra%:}" \
    -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.almeza.android
PROPS

#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, links the app's resources with theirs
# through Debian's aapt (R.java for the app and each library package, plus the resource apk),
# and writes the config through which Robolectric finds the manifest and that apk.
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
target="$PWD/target"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # Robolectric's own AARs (androidx.test.*) belong on the test class path only.
    case "$(basename "$dir")" in
        androidx.test*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$classes" = "$target/classes" ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_args[@]}" -A src/main/assets -J "$gen" \
    --extra-packages "$extra" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=cylezo.islamicsongs.islammusic.freeislamicringtone
PROPS

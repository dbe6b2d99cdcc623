#!/usr/bin/env bash
# Build step run by Maven (generate-sources, after the AARs are copied into target/aar-files):
# - unpacks each AAR into target/aar and puts its classes.jar (and libs/*.jar) into target/classes, so compile and tests see them;
#   the AARs built on the old support library are translated to androidx with jetifier first;
# - runs Debian's aapt over the app's resources and every AAR's res/, making R for the app package and
#   for each package whose R the code imports (generated-sources/r), and the resource apk Robolectric loads.
# Argument 1: the class path of jetifier-processor (from maven-antrun-plugin).
set -euo pipefail
JETIFIER_CP="$1"
TARGET=target
APP=src/main
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$TARGET/generated-sources/r
mkdir -p "$TARGET/classes" "$GEN"

# packages whose R the code imports and the tree lacks (the hand-written R classes are left out)
PACKAGES=(com.cmic.module_base com.galratec.module_contact com.galratec.module_message com.galratec.module_aboutme
    com.obvalin.onlinehall com.galratec.module_call com.galratec.module_enterprise com.chinamobile.todoview
    com.galratec.module_main com.chinamobile.precall)
SUPPORT_BASED='rxlifecycle-components|rxlifecycle-android|rxbinding'

RES_ARGS=(-S "$APP/res")
for aar in "$TARGET"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$TARGET/aar/$name
    if [ ! -e "$dir/.unpacked" ]; then
        mkdir -p "$dir"
        unzip -o -q "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            if [[ $name =~ $SUPPORT_BASED ]]; then
                java -cp "$JETIFIER_CP" build/Jetify.java "$jar" "$jar.androidx.jar"
                jar="$jar.androidx.jar"
            fi
            # the red-packet code imports Volley under a renamed package: relocate the served one (its
            # JsonObjectRequest, taking a String body, is in stubs/)
            if [[ $name =~ ^volley- ]]; then
                java -cp "$JETIFIER_CP" build/Relocate.java "$jar" "$jar.redpaper.jar" com/android/volley com/redpaper/volley \
                    com/android/volley/toolbox/JsonObjectRequest
                jar="$jar.redpaper.jar"
            fi
            unzip -o -q "$jar" -x 'META-INF/*' -d "$TARGET/classes" >/dev/null
        done
        touch "$dir/.unpacked"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        PACKAGES+=("$package")
    fi
done

ASSETS=()
[ -d "$APP/assets" ] && ASSETS=(-A "$APP/assets")
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$APP/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
    -J "$GEN" --extra-packages "$EXTRA" -F "$TARGET/app-res.apk"

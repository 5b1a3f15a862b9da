#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path,
# packages the resources with aapt (R for the app and each library package), builds the native
# libraries and writes Robolectric's test_config.properties.
# Usage: prepare.sh OUT_DIR FRAMEWORK_RES_APK
set -euo pipefail
out=$1
framework=$2
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/native" "$out/test-classes/com/android/tools"

# 1. Unpack each AAR; its classes (classes.jar and libs/*.jar) go into the output folder, which javac
# and kotlinc read
stamp="$out/classes/.aar-stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$out/aar-files" -newer "$stamp" -print -quit)" ]; then
	rm -rf "$out/aar" && mkdir -p "$out/aar"
	for aar in "$out"/aar-files/*.aar; do
		unzip -qo "$aar" -d "$out/aar/$(basename "$aar" .aar)"
	done
	# aapt (not aapt2) reads an id declared as <item type="id">, not as <id>
	find "$out"/aar/*/res -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
	for jar in "$out"/aar/*/classes.jar "$out"/aar/*/libs/*.jar; do
		[ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$out/classes"
	done
	touch "$stamp"
fi

# 2. Resources: the app's res first, then each library's, linked into one package
res_args=(-S "$top/src/main/res")
packages=()
for dir in "$out"/aar/*/; do
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
	-M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
	-I "$framework" --custom-package com.teldatec.game --extra-packages "$extra" \
	-J "$out/generated-sources/r" -F "$out/resources.ap_"

# 3. The app's own native libraries, for this machine
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for src in "$top"/src/main/c/*.c; do
	name=$(basename "$src" .c)
	lib="$out/native/lib$name.so"
	if [ ! -f "$lib" ] || [ "$src" -nt "$lib" ]; then
		gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$lib" "$src" -lz
	fi
done

# 4. Robolectric reads the packaged resources, manifest and assets from here
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.teldatec.game
PROPS

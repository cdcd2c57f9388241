#!/bin/bash
# Compiles the app's res/ and the exploded AARs' res/ with aapt2 (Debian's aapt package) and links
# them against Debian's framework-res.apk (with the newer framework attributes of build/framework-extra)
# into <target>/resources.ap_, writing R.java for the app's packages and for every AAR package.
set -e
target="$1"
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/aapt"
mkdir -p "$work"
extra_framework="$work/framework-extra.apk"
aapt2 compile --dir build/framework-extra/res -o "$work/framework-extra.zip"
aapt2 link --manifest build/framework-extra/AndroidManifest.xml --allow-reserved-package-id --package-id 0x02 \
    "$work/framework-extra.zip" -o "$extra_framework"
python3 "$(dirname "$0")/framework_package.py" "$extra_framework"
overlays=()
packages=(jp.belviren.stationradar.setupguide jp.belviren.ixvazo app app.ui2 app.wizard app.transition)
for dir in "$target"/aar/*/; do
    name=$(basename "$dir")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    flat="$work/$name.zip"
    if [ ! -f "$flat" ]; then
        rm -rf "$work/res-$name"; cp -r "$dir/res" "$work/res-$name"
        # Resources for API 31+ name framework colours that the API 29 framework-res lacks.
        rm -rf "$work/res-$name"/*-v31 "$work/res-$name"/*-v33 "$work/res-$name"/*-v34
        python3 "$(dirname "$0")/inline_macros.py" "$work/res-$name"
        aapt2 compile --dir "$work/res-$name" -o "$flat"
    fi
    overlays+=(-R "$flat")
done
rm -f "$work/app.zip"
aapt2 compile --dir src/main/res -o "$work/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | grep -vx jp.belviren.stationradar | sort -u | paste -sd:)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt2 link -I "$framework" -I "$extra_framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay --no-version-vectors \
    "${overlays[@]}" -R "$work/app.zip" -A src/main/assets \
    --java "$target/generated-sources/r" --custom-package jp.belviren.stationradar --extra-packages "$extra" \
    -o "$target/resources.ap_"

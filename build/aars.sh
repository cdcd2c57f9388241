#!/bin/bash
# Explodes every AAR that Maven copied to <target>/aar-files: its classes.jar and libs/*.jar go
# into <target>/classes (on every class path), its res/, R.txt and manifest into <target>/aar/<name>/.
set -e
target="$1"
mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    [ "$dir/.done" -nt "$aar" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' 2>/dev/null || true
    done
    touch "$dir/.done"
done

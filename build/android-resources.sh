#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars, puts their classes on the
# class path (<target>/classes), and runs Debian's aapt over src/main/res and the AARs' res/ folders:
# R.java for com.prirozo and each library package (<target>/generated-sources/r) and the packaged
# resources that Robolectric reads (<target>/resources.ap_).
set -euo pipefail
target=$1
framework=$2
aars=$target/aars
unpacked=$target/aar-unpacked
rdir=$target/generated-sources/r
mkdir -p "$unpacked" "$rdir" "$target/classes"

res_args=(-S src/main/res)
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # unzip exits 11 when a jar has no META-INF to leave out
            [ -f "$jar" ] && { unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$rdir" \
    -F "$target/resources.ap_"

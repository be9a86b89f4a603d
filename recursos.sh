#!/usr/bin/env bash
# Desempaca las AAR que copia Maven: sus clases van a target/classes (las de pruebas a
# target/test-classes), y sus recursos, con los de la app, pasan por el aapt de Debian, que genera
# las clases R de la app y de cada biblioteca y el apk de recursos que lee Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
rm -rf target/aar/x target/generated-sources/r
mkdir -p target/classes target/test-classes target/generated-sources/r
res=()
paquetes=()
for aar in target/aar/test/*.aar; do
    nombre=$(basename "$aar" .aar)
    dir=target/aar/x/$nombre
    destino=target/test-classes
    [ -e "target/aar/main/$nombre.aar" ] && destino=target/classes
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$base/$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$destino" && jar xf "$base/$j"); fi
    done
    if [ "$destino" = target/classes ]; then
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        paquetes+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${paquetes[*]}")" \
    -J target/generated-sources/r -F target/recursos.ap_

#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar, converts SmartRefreshLayout (built on the old support library) to androidx with the served
# jetifier, puts AAR classes on the class path (test-only AARs on the test class path), and runs aapt once
# for the app and every library package (R sources and the resources .ap_ that Robolectric loads).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/aar
X=$A/x
sig=$( (cd $A && ls main all) | md5sum | cut -d' ' -f1)
if [ "$(cat $A/.unpacked 2>/dev/null)" != "$sig" ]; then
    # AAR entries carry 1980 timestamps: a changed set of AARs is unpacked anew over a clean class path.
    rm -rf "$X" $A/jet $T/classes $T/test-classes
    mkdir -p "$X" $A/jet $T/classes $T/test-classes
    for f in $A/all/*.aar; do
        n=$(basename "$f" .aar)
        src=$f
        [ -f $A/main/$n.aar ] && src=$A/main/$n.aar
        case $n in
            refresh-*)
                java -cp "$JETIFIER_CP" build/Jetify.java "$src" $A/jet/$n.aar
                src=$A/jet/$n.aar ;;
        esac
        mkdir -p "$X/$n"
        unzip -q -o "$src" -d "$X/$n"
        out=$T/classes
        [ -f $A/main/$n.aar ] || out=$T/test-classes
        for j in "$X/$n/classes.jar" "$X/$n"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d $out
        done
        if [ -d "$X/$n/res/values" ]; then
            # aapt v1 rejects <id name="x"/> in values files.
            sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$X/$n"/res/values*/*.xml
        fi
    done
    echo "$sig" > $A/.unpacked
fi

res=(-S src/main/res)
pkgs=()
for d in "$X"/*/; do
    [ -f $A/main/$(basename "$d").aar ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    "${res[@]}" "${assets[@]}" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

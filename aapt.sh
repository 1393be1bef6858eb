#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes) and links their resources with the app's
# (src/main/res) into target/resources.ap_ and the R classes of every package, with Debian's aapt2.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aar $t/flat $t/classes $t/generated-sources/r
packages=com.quanotra.basemodule
libs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d $t/classes
    fi
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
    libs+=(-R "$t/flat/$name.zip")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
# The app's resources come last, so they win over the libraries'.
aapt2 link -o $t/resources.ap_ -I "$framework" --manifest src/main/AndroidManifest.xml \
  --java $t/generated-sources/r --extra-packages "$packages" --auto-add-overlay \
  "${libs[@]}" -R $t/flat/app.zip

#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into target/aar,
# puts their classes into target/classes, links all resources with aapt (R for the app and each library
# package, target/resources.ap_ for Robolectric) and makes the sites' stand-in key store once.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
[ -f target/site.p12 ] || keytool -genkeypair -keystore target/site.p12 -storetype PKCS12 -storepass changeit \
  -alias site -keyalg RSA -dname CN=site -validity 3650 -ext SAN=dns:www26.gogoanimes.tv,dns:gogo-stream.com

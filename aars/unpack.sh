#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied to target/aars, each in its own folder, and
# their classes.jar and libs/*.jar into target/classes. Given a manifest, Debian's aapt also makes
# the R classes and the resources of every AAR, and Robolectric finds them through test_config.
set -e
cd target
mkdir -p classes gen
res=() packages=()
for aar in aars/*/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -qo "$jar" -d classes -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    # aapt (Android 10) reads neither <id name=".."/> nor the android:lStar attribute.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/<attr name="android:lStar"/d' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
[ -n "$1" ] || exit 0
manifest=$(realpath "../$1")
aapt package -f -m --auto-add-overlay -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J gen -F resources.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d classes $(find gen -name R.java)
mkdir -p classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.callalin.join\n' \
  "$PWD/resources.apk" "$manifest" > classes/com/android/tools/test_config.properties

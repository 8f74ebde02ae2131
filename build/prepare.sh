#!/bin/bash
# Does the Android steps Maven has no plugin for: jetifies the support-library AARs, unpacks every
# AAR (its classes into target/classes) and compiles the resources with aapt into R and resources.ap_.
set -e
AARS=target/aars
mkdir -p target/classes target/generated-sources/r
if [ ! -f $AARS/.jetified ]; then
  mvn -q -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/target/jetifier.cp"
  java -cp "$(cat target/jetifier.cp)" build/Jetify.java \
    $AARS/com.afollestad.material-dialogs.core.aar $AARS/com.rengwuxian.materialedittext.library.aar \
    $AARS/me.zhanghai.android.materialprogressbar.library.aar $AARS/me.dm7.barcodescanner.core.aar
  touch $AARS/.jetified
fi
RES=() PACKAGES=()
for aar in $AARS/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf ../$(basename "$aar"))
    [ -f "$dir/classes.jar" ] && (cd target/classes && jar xf "../../$dir/classes.jar")
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd target/classes && jar xf "../../$lib"); done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$EXTRA" -J target/generated-sources/r -F target/resources.ap_

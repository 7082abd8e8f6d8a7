#!/bin/bash
# Run by Maven (generate-sources). Stages the sources and tests that are not on build/left-out.txt, unpacks the AARs into
# target/classes, rewrites the AAR resources that Debian's aapt (API 29) cannot read, and makes R and the resource apk.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/src-main $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
# "+ /path" lines (files let through a listed folder) must come before the folder's line
{ grep '^+' build/left-out.txt || true; grep -v '^+' build/left-out.txt; } > $T/left-out.rules
rsync -a --delete --delete-excluded --exclude-from=$T/left-out.rules src/main/java/ $T/src-main/
mkdir -p $T/src-test && rsync -a --delete --delete-excluded --exclude-from=$T/left-out.rules src/test/java/ stubs/host/java/ $T/src-test/

# AARs: classes on the compile class path, resources fixed for aapt 1; done again only when the AAR list changes.
stamp=$({ ls $T/aar $T/aar-test; cat build/fix-res.py build/jetify.py; } | md5sum | cut -c1-32)
if [ "$(cat $T/aar.stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf $T/aar-x && mkdir -p $T/aar-x
  for f in $T/aar/*.aar; do
    d=$T/aar-x/$(basename ${f%.aar}); mkdir -p $d; unzip -q -o $f -d $d
    [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    # Kotlin finds an AAR's top-level functions (lifecycleScope, repeatOnLifecycle ...) through its .kotlin_module.
    [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
    # ucrop 2.2.0 is built on the old support library, which no registry we reach serves: its classes and layouts are pointed at AndroidX.
    python3 build/jetify.py $d $T/classes
    [ -d $d/res ] && python3 build/fix-res.py $d/res
  done
  # test-only AARs (androidx.test:monitor): their classes go on the test class path only
  for f in $T/aar-test/*.aar; do
    if [ ! -f $T/aar/$(basename $f) ]; then unzip -p $f classes.jar > $T/test.jar; unzip -q -o $T/test.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true; fi
  done
  echo "$stamp" > $T/aar.stamp
fi

S=""; for d in $T/aar-x/*/; do [ -d "${d}res" ] && S="$S -S ${d}res"; done
PK=$(for d in $T/aar-x/*/; do sed -n 's/.*package="\([^"]*\)".*/\1/p' ${d}AndroidManifest.xml | head -1; done | sort -u | paste -sd:)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_ --extra-packages $PK
# android:lStar (API 31) is not in framework-res 29, so aapt leaves R.styleable.ColorStateListItem_android_lStar out; the
# libraries' colour-state-list inflater reads it: point it at the library's own lStar attribute, which it falls back to.
grep -rl 'int ColorStateListItem_lStar' $T/generated-sources/r | xargs -r sed -i 's/^\(\s*public static \(final \)\?int ColorStateListItem_\)lStar\( *= *[0-9]*;\)/&\n\1android_lStar\3/'
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' "$PWD/$T/app.ap_" \
  "$PWD/src/main/AndroidManifest.xml" "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)" \
  > $T/test-classes/com/android/tools/test_config.properties

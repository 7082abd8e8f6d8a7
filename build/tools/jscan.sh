#!/bin/bash
# Developer check, not part of the build: javac on the given Java files (paths relative to src/main/java) against the
# whole Java tree, left-out files included. Kotlin classes are not seen, so errors naming them are noise.
# Usage: build/tools/jscan.sh app/foo/A.java app/foo/B.java   (from the repo root, after one `mvn -o compile`)
[ -s target/cp.txt ] || mvn -B -ntp -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
T=$(mktemp -d); mkdir -p $T/src $T/out; W=$PWD
(cd src/main/java && rsync -a --include='*/' --include='*.java' --exclude='*' ./ $T/src/)
cp -r target/generated-sources/r/* $T/src/; rsync -a stubs/android/ $T/src/
(cd src/main/java && javac -nowarn -Xmaxerrs 9000 -proc:none -implicit:none -d $T/out -sourcepath $T/src \
  -cp "$W/target/classes:$(cat $W/target/cp.txt)" "$@" 2>&1 | grep -v "^Note:")
rm -rf $T

#!/bin/bash
# Developer check, not part of the build: the Kotlin compiler over the WHOLE src/main/java (left-out files too), so
# that errors of files still on build/left-out.txt show. Run from the repo root after one `mvn -o compile`.
# Usage: build/tools/kscan.sh  -> error count; the errors are in target/kscan.txt
set -e
[ -s target/cp.txt ] || mvn -B -ntp -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
M=~/.m2/repository/org/jetbrains; K=2.2.10
KC=$M/kotlin/kotlin-compiler-embeddable/$K/kotlin-compiler-embeddable-$K.jar:$M/kotlin/kotlin-stdlib/$K/kotlin-stdlib-$K.jar
KC=$KC:$M/kotlin/kotlin-script-runtime/$K/kotlin-script-runtime-$K.jar:$M/kotlin/kotlin-daemon-embeddable/$K/kotlin-daemon-embeddable-$K.jar
KC=$KC:$(ls $M/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar | head -1):$M/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar
KC=$KC:$(ls $M/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar | head -1)
O=$(mktemp -d)
java -Xmx5g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
  -Xplugin=$M/kotlin/kotlin-serialization-compiler-plugin-embeddable/$K/kotlin-serialization-compiler-plugin-embeddable-$K.jar \
  -cp "target/classes:$(cat target/cp.txt)" -d $O src/main/java target/generated-sources/r stubs/android 2>&1 | grep -v "^warning" > target/kscan.txt || true
rm -rf $O; grep -c "error:" target/kscan.txt || true

#!/bin/bash
# Developer step after merging branches: compile from clean (stale classes of listed files would hide errors); put each file with errors on build/left-out.txt (dropping its "+ " line); repeat until green.
cd "${1:-.}"
for i in 1 2 3 4 5 6; do
  MAVEN_OPTS=-Xmx3g timeout 1200 mvn -B -ntp -o -q clean compile > /tmp/relist.log 2>&1 && { echo green; exit 0; }
  fs=$(grep -E "^\[ERROR\] (file://)?/" /tmp/relist.log | sed -E 's|^\[ERROR\] (file://)?||; s|.*/target/src-main/||; s|[:\[].*||' | sort -u)
  [ -z "$fs" ] && { echo "no files?"; tail -20 /tmp/relist.log; exit 1; }
  for f in $fs; do echo "relist $f"; sed -i "\|^+ /$f\$|d" build/left-out.txt; grep -qx "/$f" build/left-out.txt || echo "/$f" >> build/left-out.txt; done
done

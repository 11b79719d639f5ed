#!/usr/bin/env bash
# Starts the suite in MicroEmulator (320x240) with the stand-ins of stubs/:
# the catalogue server (as the emulator's HTTP proxy) and the SMS radio.
#   ./run.sh                 the suite from target/suite.jad (both MIDlets)
#   ./run.sh box.SmsBox ...  one MIDlet class directly; extra args go to the emulator
# Env: CATALOG_PORT (8089), CATALOG_DELAY (ms before the catalogue's body, 2000), EMULATOR (org.microemu.app.Main, or org.microemu.app.Headless)
set -euo pipefail
cd "$(dirname "$0")"
CATALOG_PORT="${CATALOG_PORT:-8089}"
EMULATOR="${EMULATOR:-org.microemu.app.Main}"

[ -f target/suite.jar ] || mvn -q -DskipTests package
[ -f target/cp.txt ] || mvn -q dependency:build-classpath \
    -Dmdep.outputFile=target/cp.txt -DincludeScope=provided

if [ $# -gt 0 ]; then APP=("$@"); else APP=(target/suite.jad); fi
java -cp target/classes host.CatalogServer "$CATALOG_PORT" stubs/catalog "${CATALOG_DELAY:-2000}" &
PIDS=$!
trap 'kill $PIDS 2>/dev/null' EXIT
trap 'exit 130' INT TERM HUP
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$CATALOG_PORT" \
    -cp "$(cat target/cp.txt):target/suite.jar" "$EMULATOR" \
    --impl host.SmsRadio --resizableDevice 320 240 "${APP[@]}" &
PIDS="$PIDS $!"
wait $!

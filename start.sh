#!/usr/bin/env bash
# Builds, then starts AppActivity under Robolectric (`./start.sh unity`: a Unity game's activity)
# and runs host calls read from standard input (see host/start/Start.java).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx2g -Dstart.game="${1:-}" \
  -cp "target/classes:target/test-classes:$(cat target/classpath.txt)" start.Start

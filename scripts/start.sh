#!/usr/bin/env bash
# The start command: runs the app under Robolectric from the manifest's launcher and reads
# commands, one a line, from standard input or FILE (README, "Start").
# Usage: scripts/start.sh [--online] [--flavour NAME] [--modes test,loggingex,remotelogging] [--locale TAG] [FILE]
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=${OUT:-$top/target}
props=()
while [ $# -gt 0 ]; do
	case "$1" in
		--online) props+=(-Donline=true); shift ;;
		--flavour) props+=(-Dflavour="$2"); shift 2 ;;
		--modes) props+=(-Dmodes="$2"); shift 2 ;;
		--locale) props+=(-Dlocale="$2"); shift 2 ;;
		*) props+=(-Dcommands="$(readlink -f "$1")"); shift ;;
	esac
done
cd "$top"
mvn -q -B -ntp test-compile dependency:build-classpath -Dout="$out" -Dmdep.outputFile="$out/test.classpath" -Dmdep.includeScope=test >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path="$out/native" "${props[@]}" \
	-cp "$out/test-classes:$out/classes:$(cat "$out/test.classpath")" org.junit.runner.JUnitCore com.teldatec.game.StartApp

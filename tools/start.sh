#!/usr/bin/env bash
# Starts XPlus in its host (Robolectric) against the backend stand-in and plays a remote-control script:
#   tools/start.sh script.txt     or     tools/start.sh < script.txt
set -euo pipefail
cd "$(dirname "$0")/.."
script=${1:-}
if [ -z "$script" ]; then script=$(mktemp); cat > "$script"; fi
mvn -B -q test -Dtest=XPlusStart -Dsurefire.failIfNoSpecifiedTests=false -Dxplus.script="$(readlink -f "$script")"

#!/usr/bin/env bash
# The start command: starts the local Ethereum node (stubs/chain), then launches MainActivity under
# Robolectric (StartApp, which starts the HTTP stand-in in-process) and prints what the screen shows.
# Extra arguments go to Maven, e.g. -Dstart.mnemonic="..." to start with that wallet stored.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/chain/start.sh > /dev/null
mvn -B test -Dtest=StartApp "$@" | sed -n '/^---- screen/,/^----------------$/p'

#!/usr/bin/env bash
# Stand-in for the Ethereum mainnet JSON-RPC node: stops the ganache node that start.sh started
# (found through its pid file, ganache.pid). A node started some other way is left alone.
set -euo pipefail
cd "$(dirname "$0")"

if [ ! -f ganache.pid ]; then echo "No ganache.pid: nothing started by start.sh."; exit 0; fi
pid=$(cat ganache.pid)
if kill -0 "$pid" 2>/dev/null && tr '\0' ' ' < "/proc/$pid/cmdline" | grep -q ganache; then
  kill "$pid"
  for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
  if kill -0 "$pid" 2>/dev/null; then kill -9 "$pid"; fi
  echo "Stopped ganache (pid $pid)."
else
  echo "ganache (pid $pid) is not running."
fi
rm -f ganache.pid token-address.txt

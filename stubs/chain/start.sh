#!/usr/bin/env bash
# Stand-in for the Ethereum mainnet JSON-RPC node: starts a local ganache node on 127.0.0.1:8545
# (chainId 1, deterministic accounts) in the background and deploys the ERC-20 token (Token.sol).
# Idempotent: reuses a node already answering on 8545 and a token already deployed.
# Stop it with stop.sh.
set -euo pipefail
cd "$(dirname "$0")"

HOST=127.0.0.1
PORT=8545
RPC_URL="http://$HOST:$PORT"

[ -d node_modules ] || npm ci --no-audit --no-fund

# Prints the node's eth_chainId result, or fails when nothing answers.
chain_id() {
  node -e '
    fetch(process.argv[1], { method: "POST", headers: { "Content-Type": "application/json" },
      body: JSON.stringify({ jsonrpc: "2.0", id: 1, method: "eth_chainId", params: [] }) })
      .then((r) => r.json()).then((j) => { if (!j.result) process.exit(1); console.log(j.result); })
      .catch(() => process.exit(1));' "$RPC_URL"
}

if id=$(chain_id); then
  echo "An Ethereum node already answers on $RPC_URL (chainId $id); not starting another."
  if [ "$id" != "0x1" ]; then echo "It is not chainId 1." >&2; exit 1; fi
else
  # setsid detaches ganache from the caller's process group, so it outlives this script; the
  # shell it runs writes its own pid and becomes node (exec), so the pid file names ganache.
  rm -f ganache.pid
  setsid bash -c 'echo $$ > ganache.pid; exec node node_modules/ganache/dist/node/cli.js "$@"' ganache \
    --server.host "$HOST" --server.port "$PORT" \
    --chain.chainId 1 --chain.networkId 1 --chain.hardfork shanghai \
    --wallet.deterministic --wallet.totalAccounts 10 --wallet.defaultBalance 1000000 \
    > ganache.log 2>&1 < /dev/null &
  for _ in $(seq 1 50); do [ -s ganache.pid ] && break; sleep 0.1; done
  echo "Started ganache (pid $(cat ganache.pid)), log in stubs/chain/ganache.log"
  for _ in $(seq 1 120); do
    if chain_id > /dev/null; then break; fi
    if ! kill -0 "$(cat ganache.pid)" 2>/dev/null; then
      echo "ganache exited:" >&2; tail -20 ganache.log >&2; rm -f ganache.pid; exit 1
    fi
    sleep 0.5
  done
  chain_id > /dev/null || { echo "ganache did not answer on $RPC_URL" >&2; exit 1; }
  echo "ganache answers on $RPC_URL (chainId 0x1)"
fi

RPC_URL="$RPC_URL" node deploy.js

// Stand-in for the ERC-20 token contract that lives on Ethereum mainnet: compiles Token.sol with the
// solc npm package and deploys it on the local ganache node (http://127.0.0.1:8545) from ganache
// account 0 through plain JSON-RPC (eth_sendTransaction; ganache's accounts are unlocked).
// Skips deployment when the token is already there. Prints the address and writes token-address.txt.
'use strict';
const fs = require('fs');
const path = require('path');
const solc = require('solc');

const RPC_URL = process.env.RPC_URL || 'http://127.0.0.1:8545';
// First contract created by ganache's deterministic account 0
// (0x90F8bf6A479f320ead074411a4B0e7944Ea8c9C1) at nonce 0 on a fresh chain.
const EXPECTED_ADDRESS = '0xe78A0F7E598Cc8b0Bb87894B0F60dD2a88d6a8Ab';
const ADDRESS_FILE = path.join(__dirname, 'token-address.txt');

let nextId = 1;
async function rpc(method, params = []) {
  const res = await fetch(RPC_URL, {
    method: 'POST',
    headers: { 'Content-Type': 'application/json' },
    body: JSON.stringify({ jsonrpc: '2.0', id: nextId++, method, params }),
  });
  const json = await res.json();
  if (json.error) throw new Error(`${method}: ${json.error.message}`);
  return json.result;
}

async function hasCode(address) {
  const code = await rpc('eth_getCode', [address, 'latest']);
  return typeof code === 'string' && code !== '0x' && code !== '0x0';
}

function compile() {
  const input = {
    language: 'Solidity',
    sources: { 'Token.sol': { content: fs.readFileSync(path.join(__dirname, 'Token.sol'), 'utf8') } },
    settings: {
      evmVersion: 'shanghai', // the hardfork start.sh runs ganache with
      optimizer: { enabled: true, runs: 200 },
      outputSelection: { '*': { '*': ['abi', 'evm.bytecode.object'] } },
    },
  };
  const output = JSON.parse(solc.compile(JSON.stringify(input)));
  const errors = (output.errors || []).filter((e) => e.severity === 'error');
  if (errors.length) throw new Error(errors.map((e) => e.formattedMessage).join('\n'));
  return output.contracts['Token.sol'].Token.evm.bytecode.object;
}

async function waitForReceipt(hash) {
  for (let i = 0; i < 100; i++) {
    const receipt = await rpc('eth_getTransactionReceipt', [hash]);
    if (receipt) return receipt;
    await new Promise((r) => setTimeout(r, 100));
  }
  throw new Error(`no receipt for ${hash}`);
}

async function main() {
  const [deployer] = await rpc('eth_accounts');
  let address = null;
  const recorded = fs.existsSync(ADDRESS_FILE) ? fs.readFileSync(ADDRESS_FILE, 'utf8').trim() : '';
  for (const candidate of [recorded, EXPECTED_ADDRESS]) {
    if (candidate && (await hasCode(candidate))) { address = candidate; break; }
  }
  if (address) {
    console.log(`Token already deployed at ${address}`);
  } else {
    const bytecode = compile();
    const hash = await rpc('eth_sendTransaction', [{ from: deployer, data: '0x' + bytecode, gas: '0x2dc6c0' }]);
    const receipt = await waitForReceipt(hash);
    if (receipt.status !== '0x1') throw new Error(`deployment failed: ${JSON.stringify(receipt)}`);
    address = receipt.contractAddress;
    console.log(`Token deployed at ${address} (tx ${hash})`);
    if (address.toLowerCase() !== EXPECTED_ADDRESS.toLowerCase()) {
      console.warn(`WARNING: expected ${EXPECTED_ADDRESS} (fresh chain, account 0, nonce 0); ` +
        'the token list in stubs/http names that address');
    }
  }
  fs.writeFileSync(ADDRESS_FILE, address + '\n');
  // balanceOf(deployer): selector 0x70a08231 + address padded to 32 bytes
  const data = '0x70a08231' + deployer.slice(2).toLowerCase().padStart(64, '0');
  const balance = BigInt(await rpc('eth_call', [{ to: address, data }, 'latest']));
  console.log(`balanceOf(${deployer}) = ${balance} (${balance / 10n ** 18n} STT)`);
  console.log(address);
}

main().catch((e) => { console.error(e.message || e); process.exit(1); });

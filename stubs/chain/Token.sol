// Stand-in for an ERC-20 token on Ethereum mainnet: the token whose balance the wallet's home
// screen shows, deployed on the local ganache node by deploy.js (listed in stubs/http's token list).
// SPDX-License-Identifier: MIT
pragma solidity ^0.8.20;

contract Token {
    string public constant name = "Stand-in Token";
    string public constant symbol = "STT";
    uint8 public constant decimals = 18;
    uint256 public totalSupply;

    mapping(address => uint256) public balanceOf;

    event Transfer(address indexed from, address indexed to, uint256 value);

    constructor() {
        totalSupply = 1_000_000 * 10 ** uint256(decimals);
        balanceOf[msg.sender] = totalSupply;
        emit Transfer(address(0), msg.sender, totalSupply);
    }

    function transfer(address to, uint256 value) external returns (bool) {
        require(to != address(0), "ERC20: transfer to the zero address");
        uint256 fromBalance = balanceOf[msg.sender];
        require(fromBalance >= value, "ERC20: transfer amount exceeds balance");
        unchecked {
            balanceOf[msg.sender] = fromBalance - value;
        }
        balanceOf[to] += value;
        emit Transfer(msg.sender, to, value);
        return true;
    }
}

/*
 * Renders the visible tokens of the wallet state as a scrolling list of rows. ManageTokensScreen
 * reads TokenViewModel state and drops hidden tokens. It splits the rest into native and other
 * tokens, sorts each group its own way, and emits the native group first through tokenItems. Each
 * TokenRow shows shimmer placeholders while loading. Otherwise it shows a logo or a chain-coloured
 * initial, the symbol, the price with its 24h change, and the value and amount. All dollar figures
 * go through formatUsd.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import coil.compose.AsyncImage

import app.chain.ChainInfo
import theme.Background
import theme.ChainArbitrum
import theme.ChainBase
import theme.ChainBsc
import theme.ChainDefault
import theme.ChainEthereum
import theme.ChainOptimism
import theme.ChainPolygon
import theme.Muted
import theme.Negative
import theme.Positive
import theme.TextColor
import theme.TextSecondary
import wallet.TokenState
import app.wallet.ui2.TokenViewModel

/**
 * Examples: 2_500_000 gives "$2.50M", and 12345.678 gives "$12,345.68". 999.999 rounds to
 * "$1000.00" with no separator because it falls below the 1,000 branch. Negative values always use
 * the last branch, so -5000 gives "$-5000.00". Separators follow the default locale.
 */
fun formatUsd(value: Double): String {
    return when {
        value >= 1_000_000 -> "\$${"%.2f".format(value / 1_000_000)}M"
        value >= 1_000     -> "\$${"%,.2f".format(value)}"
        else               -> "\$${"%.2f".format(value)}"
    }
}

@Composable
fun UppercaseLabel(text: String) {
    Text(
        text = text.uppercase(),
        modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 16.dp, bottom = 4.dp),
        color = Muted,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.8.sp,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * Unknown chain ids fall back to ChainDefault.
 */
private fun chainColor(chain: ChainInfo): Color = when (chain.chainId) {
    1L -> ChainEthereum; 137L -> ChainPolygon; 56L -> ChainBsc
    42161L -> ChainArbitrum; 10L -> ChainOptimism; 8453L -> ChainBase; else -> ChainDefault
}

@Composable
fun ManageTokensScreen(
    onBack: () -> Unit,
    onManageTokens: () -> Unit,
    viewModel: TokenViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()

    // Hidden tokens are dropped before grouping, so they appear in neither section.
    val visibleTokens = uiState.tokens.filter { it.isVisible }
    // Native tokens ordered by chain id
    val nativeTokens = visibleTokens.filter { it.isNative }.sortedWith(Comparator { a, b ->
        a.chain.chainId.compareTo(b.chain.chainId)
    })
    // ERC20 tokens: higher balance first, then by symbol
    val erc20Tokens = visibleTokens.filterNot { it.isNative }.sortedWith(Comparator { a, b ->
        when {
            // Larger balance sorts first. Equal balances are ordered by symbol with plain String
            // comparison, which is case-sensitive and puts uppercase before lowercase.
            a.balance != b.balance -> b.balance.compareTo(a.balance)
            else -> a.displaySymbol.compareTo(b.displaySymbol)
        }
    })

    Scaffold(
        topBar = { ManageTokensTopBar(onBack, onManageTokens) },
        containerColor = Background
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(horizontal = 16.dp)
        ) {
            // Top and bottom spacers are separate items so the list content gets breathing room
            // inside the padded area.
            item { Spacer(modifier = Modifier.height(10.dp)) }

            // Native rows always come before the other tokens, each group keeping its own sort
            // order.
            tokenItems(nativeTokens)
            tokenItems(erc20Tokens)

            item { Spacer(modifier = Modifier.height(20.dp)) }
        }
    }
}

@Composable
fun TokenRow(token: TokenState) {
    val chain = token.chain
    val isLoading = token.isLoading
    val change = token.change24h
    // Zero counts as positive. So 1.234 shows "+1.23%", while -0.5 shows "-0.50%" because the
    // format supplies the minus sign itself. -0.001 shows "-0.00%" in the negative colour.
    val isPositive = change >= 0
    val changeColor = if (isPositive) Positive else Negative
    val changeText = "${if (isPositive) "+" else ""}${"%.2f".format(change)}%"

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The placeholder matches the 44dp logo size so the row does not shift when loading
        // finishes.
        if (isLoading)
            ShimmerBox(44.dp, 44.dp, CircleShape)
        else if (token.displayLogo.isNotEmpty()) {
            AsyncImage(token.displayLogo, token.displayName, modifier = Modifier.size(44.dp).clip(CircleShape))
        }
        else {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(chainColor(chain).copy(alpha = 0.15f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = token.displaySymbol.take(1),
                    color = chainColor(chain),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }

        Spacer(modifier = Modifier.width(12.dp))
        // The weighted middle column takes the spare width, pushing the value column to the right
        // edge.
        Column(modifier = Modifier.weight(1f)) {
            if (isLoading) {
                ShimmerBox(60.dp, 16.dp)
                Spacer(Modifier.height(6.dp))
                ShimmerBox(80.dp, 12.dp)
            } else {
                Text(
                    text = token.displaySymbol,
                    color = TextColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        text = formatUsd(token.priceUsd),
                        color = TextSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Text(
                        text = changeText,
                        color = changeColor,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        // The right column mirrors the middle column's two-line layout, with placeholders while
        // loading.
        if (isLoading) {
            Column(horizontalAlignment = Alignment.End) {
                ShimmerBox(60.dp, 16.dp)
                Spacer(Modifier.height(6.dp))
                ShimmerBox(80.dp, 12.dp)
            }
        } else {
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = formatUsd(token.valueUsd),
                    color = TextColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = "${token.amount.toPlainString().take(10)} ${token.displaySymbol}",
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Keys must be unique within the list, because Compose rejects duplicate keys. Native tokens are
 * keyed by chain id alone, so each chain may contribute only one native token. Other tokens are
 * keyed by chain id and token address.
 */
fun LazyListScope.tokenItems(tokens: List<TokenState>) {
    tokens.forEachIndexed { _, token ->
        val key = if (token.isNative) "native_${token.chain.chainId}" else "erc20_${token.chain.chainId}_${token.tokenAddress}"
        item(key = key) { TokenRow(token) }
    }
}

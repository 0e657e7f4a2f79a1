/*
 * Turns WalletKit SDK callbacks into repository state. Proposals and requests become Wc models
 * emitted on the repository's shared flows, while session deletes, settle responses and certain
 * errors trigger refreshActiveSessions. The raw SDK proposal is stored in pendingProposals before
 * its model is emitted. Connection changes, update responses and extends are ignored.
 */
package app.wallet

import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit

class WalletKitEventListener(
    private val repository: WalletConnectRepository,
) : WalletKit.WalletDelegate {
    override fun onConnectionStateChange(state: Wallet.Model.ConnectionState) = Unit

    override fun onError(error: Wallet.Model.Error) {
        // An error without a message is ignored. Only messages containing "ResultSet" or "Dao"
        // lead to a reload of the session list.
        val msg = error.throwable.message ?: return
        if (!msg.contains("ResultSet") && !msg.contains("Dao")) return
        repository.refreshActiveSessions()
    }

    override fun onSessionProposal(
        sessionProposal: Wallet.Model.SessionProposal,
        verifyContext: Wallet.Model.VerifyContext,
    ) {
        // Stored before emitting, so the entry already exists when a collector receives the
        // proposal.
        repository.pendingProposals[sessionProposal.proposerPublicKey] = sessionProposal
        val req = sessionProposal.requiredNamespaces
        val opt = sessionProposal.optionalNamespaces

        val requiredChainIds = req.values.flatMap { it.chains ?: emptyList() }
        val optionalChainIds = opt.values.flatMap { it.chains ?: emptyList() }
        // Required and optional chains merge without duplicates, so required [eip155:1] and
        // optional [eip155:1, eip155:137] give [eip155:1, eip155:137].
        val allChainIds = (requiredChainIds + optionalChainIds).distinct()
        // Methods come only from the required namespaces; optional namespaces add none.
        val supportedMethods = req.values.flatMap { it.methods }

        // Any validation other than VALID or INVALID maps to UNKNOWN.
        val domainVerdict = when (verifyContext.validation) {
            Wallet.Model.Validation.VALID -> DomainVerdict.VALID
            Wallet.Model.Validation.INVALID -> DomainVerdict.INVALID
            else -> DomainVerdict.UNKNOWN
        }

        // tryEmit does not suspend the SDK callback. isScam == true turns a null flag into false,
        // and a blank redirect becomes null.
        repository.sessionProposalFlow.tryEmit(
            WcSessionProposal(
                proposerPublicKey = sessionProposal.proposerPublicKey,
                name = sessionProposal.name,
                description = sessionProposal.description,
                url = sessionProposal.url,
                icons = sessionProposal.icons.map { it.toString() },
                chains = allChainIds,
                methods = supportedMethods,
                verification = domainVerdict,
                isScam = verifyContext.isScam == true,
                redirect = sessionProposal.redirect.takeIf { it.isNotBlank() },
            )
        )
    }

    override fun onSessionRequest(
        sessionRequest: Wallet.Model.SessionRequest,
        verifyContext: Wallet.Model.VerifyContext,
    ) {
        val domainVerdict = when (verifyContext.validation) {
            Wallet.Model.Validation.VALID -> DomainVerdict.VALID
            Wallet.Model.Validation.INVALID -> DomainVerdict.INVALID
            else -> DomainVerdict.UNKNOWN
        }
        // Request fields are copied as received; params stays the raw JSON string that
        // signAndGetResult parses.
        repository.sessionRequestFlow.tryEmit(
            WcSessionRequest(
                id = sessionRequest.request.id,
                topic = sessionRequest.topic,
                method = sessionRequest.request.method,
                params = sessionRequest.request.params,
                chainId = sessionRequest.chainId,
                verification = domainVerdict,
                isScam = verifyContext.isScam == true,
            )
        )
    }

    /**
     * Deletes and settles both reload from the SDK instead of editing the list.
     */
    override fun onSessionDelete(sessionDelete: Wallet.Model.SessionDelete) {
        repository.refreshActiveSessions()
    }

    override fun onSessionSettleResponse(settleSessionResponse: Wallet.Model.SettledSessionResponse) {
        repository.refreshActiveSessions()
    }

    override fun onSessionUpdateResponse(sessionUpdateResponse: Wallet.Model.SessionUpdateResponse) = Unit

    override fun onSessionExtend(session: Wallet.Model.Session) = Unit
}

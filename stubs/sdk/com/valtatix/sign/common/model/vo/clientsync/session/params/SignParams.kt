// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.sign.common.model.vo.clientsync.session.params

sealed class SignParams {
    class SessionProposeParams : SignParams()
    class SessionRequestParams : SignParams()
    class SessionSettleParams : SignParams()
}

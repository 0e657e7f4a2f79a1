/*
 * Stores a non-blank address as the recipient, but only while the state's recipient address is
 * still empty.
 */
package app.transfer

suspend fun setAddressJob(
    address: String,
    viewModel: SendViewModel
){
    if(address.isBlank()) return
    val currentState=viewModel.state
    if (address.isNotBlank() && currentState.value.recipientAddress.isEmpty()) {
        currentState.value = currentState.value.copy(recipientAddress = address)
    }
}

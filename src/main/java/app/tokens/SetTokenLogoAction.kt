package app.tokens

/** Removes the user-token row for the given chain and address. */
internal class SetTokenLogoAction(
    private val viewModel: TokenListViewModel,
    private val chainId: Long,
    private val address: String,
) {
    /**
     * Despite the class name, this only deletes the matching user-token row.
     */
    suspend operator fun invoke() {
        viewModel.tokenListRepository.userTokenDao.delete(chainId, address)
    }
}

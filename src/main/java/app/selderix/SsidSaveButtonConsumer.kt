package app.selderix

class SsidSaveButtonConsumer(private val viewModel: SsidSettingsViewModel) {
    /**
     * Suspends until collectors of events receive it, and is dropped if none are collecting.
     */
    suspend fun consume() {
        viewModel.events.emit(SsidSettingsViewModel.SsidSettingsEvent.SendSettings)
    }
}

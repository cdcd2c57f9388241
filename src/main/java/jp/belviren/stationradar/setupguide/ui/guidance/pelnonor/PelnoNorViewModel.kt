package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import initializer.Initializers.InitializerKey
import repository.DeviceRepository
import repository.SettingRepository

class PelnoNorViewModel {

    /**
     * Marker key types. The type argument fixes which repository each key stands for.
     */
    class ShowTypeCallback : InitializerKey<SettingRepository>
    class ShowTypeAlternateCallback : InitializerKey<DeviceRepository>
}

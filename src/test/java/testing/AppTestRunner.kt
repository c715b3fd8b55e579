package testing

import device.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner

/** Robolectric with the device's key store stand-in installed before the app is created. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        AndroidKeyStoreProvider.install()
    }
}

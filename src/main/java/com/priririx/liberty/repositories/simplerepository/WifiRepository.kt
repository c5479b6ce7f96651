/*
 * Keeps a WifiState in the simple repository. A null write is replaced by a disconnected default
 * state, WifiState(false, null), and reads assert a non-null result.
 */
package com.priririx.liberty.repositories.simplerepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.WifiState
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WifiRepository @Inject constructor(
        logger: Logger) :
        AbstractSimpleRepository<WifiState>(logger) {
    protected fun createDefaultState(): WifiState? = WifiState(false, null)

    override fun defaultValue() = createDefaultState()

    override suspend fun getValue(): WifiState = super.getValue()!!

    override suspend fun setValue(value: WifiState?) {
        // A null write is logged and then stored as a freshly built default state, so this setter
        // never stores null.
        if (value == null) {
            logMessage("setValue($value = null)")
            super.setValue(createDefaultState())
            return
        }

        super.setValue(value)
    }
}

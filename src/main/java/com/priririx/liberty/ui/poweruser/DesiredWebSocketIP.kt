/*
 * Holds a single IPNsdDevice in an immutable property, with no other state or behavior.
 */
package com.priririx.liberty.ui.poweruser

import com.priririx.liberty.models.IPNsdDevice

class DesiredWebSocketIP(
    val ipNsdDevice: IPNsdDevice
)

package com.priririx.liberty.common

import android.app.Activity

/**
 * Results that fragments hand back to their target fragment; errorCode is the result code sent
 * with them and the error_code reported to analytics.
 */
enum class LibertyResult(val errorCode: Int) {
    /** Same code as a dialog's positive answer, so dialog results map onto it. */
    Ok(Activity.RESULT_OK),
    /** Any code without a result of its own, e.g. a cancelled dialog. */
    Unknown(Activity.RESULT_CANCELED),
    ConnectWifiBLEConnectionTimeout(101),
    SelectWifiBLEConnectionTimeout(102),
    OOBESaveSpaceFailed(103),
    UserCanceledSaveSpace(104),
    SetUpLeftDuo(105),
    WifiCredentialStatusFailedToFindSSID(106),
    WifiCredentialStatusFailedUsingPassword(107),
    RenameSpaceAlreadyExists(108),
    RenameSpaceTimeout(109),
    SaveInputTimeout(110);

    companion object {
        /** Intent extra carrying the SSID that a Wi-Fi credential failure was about. */
        const val EXTRA_SSID_NAME = "com.priririx.liberty.EXTRA_SSID_NAME"

        @JvmStatic
        fun from(code: Int): LibertyResult = values().firstOrNull { it.errorCode == code } ?: Unknown
    }
}

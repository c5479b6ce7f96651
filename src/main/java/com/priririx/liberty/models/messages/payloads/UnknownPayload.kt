/*
 * Fieldless fallback returned whenever no payload type matches.
 */
package com.priririx.liberty.models.messages.payloads

class UnknownPayload : Payload {

}

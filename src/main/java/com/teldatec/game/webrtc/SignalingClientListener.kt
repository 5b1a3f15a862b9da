/*
 * Callbacks a signaling client invokes as a call progresses: connection setup, received offer and
 * answer descriptions, ICE candidates, and call end.
 */
package com.teldatec.game.webrtc

import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

interface SignalingClientListener {
    fun onConnectionEstablished()
    fun onOfferReceived(description: SessionDescription)
    fun onAnswerReceived(description: SessionDescription)
    fun onIceCandidateReceived(iceCandidate: IceCandidate)
    fun onCallEnded()
}

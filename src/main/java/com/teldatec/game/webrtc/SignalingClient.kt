package com.teldatec.game.webrtc

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.teldatec.game.MorningApplication
import com.teldatec.game.database.FirebaseMethod
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * Passes a call's offer, answer, ICE candidates and end between two players through the app's
 * database. Each player reads the messages under /call/<own key> (FirebaseMethod.GetKey of the
 * player id) and writes to the other's, one pushed child a message ("type" offer, answer,
 * candidate or end, and "from"). Each message from the other player is reported once, in the
 * order sent; onConnectionEstablished follows the first read, after what was already waiting.
 */
class SignalingClient(
    private val userId: String,
    private val peerId: String,
    private val listener: SignalingClientListener
) {
    private val inbox = FirebaseDatabase.getInstance().reference.child("/call/" + FirebaseMethod.GetKey(userId))
    private val outbox = FirebaseDatabase.getInstance().reference.child("/call/" + FirebaseMethod.GetKey(peerId))
    private val handled = HashSet<String>()
    private var connected = false

    private val inboxListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            for (message in snapshot.children) {
                if (message.child("from").getValue(String::class.java) != peerId || !handled.add(message.key)) {
                    continue
                }
                val sdp = message.child("sdp").getValue(String::class.java)
                when (message.child("type").getValue(String::class.java)) {
                    "offer" -> listener.onOfferReceived(SessionDescription(SessionDescription.Type.OFFER, sdp))
                    "answer" -> listener.onAnswerReceived(SessionDescription(SessionDescription.Type.ANSWER, sdp))
                    "candidate" -> listener.onIceCandidateReceived(IceCandidate(
                        message.child("sdpMid").getValue(String::class.java),
                        message.child("sdpMLineIndex").getValue(Int::class.javaObjectType) ?: 0, sdp))
                    "end" -> listener.onCallEnded()
                }
            }
            if (!connected) {
                connected = true
                listener.onConnectionEstablished()
            }
        }

        override fun onCancelled(error: DatabaseError) {
            MorningApplication.WriteLog("INFO", "SignalingClient", "call", error.message)
        }
    }

    init {
        inbox.addValueEventListener(inboxListener)
    }

    fun sendOffer(description: SessionDescription) = send(mapOf("type" to "offer", "sdp" to description.description))

    fun sendAnswer(description: SessionDescription) = send(mapOf("type" to "answer", "sdp" to description.description))

    fun sendIceCandidate(candidate: IceCandidate) = send(mapOf("type" to "candidate", "sdpMid" to candidate.sdpMid,
        "sdpMLineIndex" to candidate.sdpMLineIndex, "sdp" to candidate.sdp))

    fun sendEndCall() = send(mapOf("type" to "end"))

    private fun send(message: Map<String, Any>) {
        outbox.push().setValue(message + ("from" to userId))
    }

    /** Stops reading and clears this player's messages. */
    fun destroy() {
        inbox.removeEventListener(inboxListener)
        inbox.removeValue()
    }
}

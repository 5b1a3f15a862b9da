/*
 * Runs one two-way video call. onCreate builds the peer connection with a single STUN server, then
 * adds one local stream of front-camera video and microphone audio, and creates SignalingClient
 * last. From then on the SignalingClient callbacks drive the exchange: onConnectionEstablished
 * starts an offer unless onOfferReceived has already made this side the answerer. sdpObserver and
 * peerObserver pass every description and ICE candidate back out through the same client.
 * onDestroy tears everything down, but only when setup got as far as creating the client.
 */
package com.teldatec.game.webrtc

import android.media.AudioManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import com.teldatec.game.MainApplication
import com.teldatec.game.MorningApplication
import com.teldatec.game.R
import com.teldatec.game.databinding.ActivityRoomBinding
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack

/**
 * The video call between the player of the "sender" extra and the friend of the "receiver" extra
 * (player ids, as FriendsActivity puts them). The side that finds no offer waiting calls: it sends
 * the offer; the other answers. Descriptions and ICE candidates go through SignalingClient; the
 * spinner shows until the connection is up. Ending the call, from either side or by leaving the
 * screen, closes both screens.
 */
class RoomActivity : AppCompatActivity(), SignalingClientListener {
    private lateinit var binding: ActivityRoomBinding
    /**
     * Created last in onCreate, so once it is initialized every other lateinit field is set too.
     * onDestroy uses this to tell a full setup from the early return on missing extras.
     */
    private lateinit var signalingClient: SignalingClient
    private lateinit var peerConnection: PeerConnection
    private lateinit var videoCapturer: CameraVideoCapturer
    private lateinit var localAudioTrack: AudioTrack
    private lateinit var localVideoTrack: VideoTrack
    private lateinit var audioManager: AudioManager

    // An offer came first, so this side answers instead of calling
    private var isJoin = false
    private var isMute = false
    private var isVideoPaused = false
    /**
     * Overwritten from the speakerphone preference in onCreate before its first use.
     */
    private var inSpeakerMode = true
    // The other side ended the call, so no end message goes back
    private var isEndedByPeer = false

    private val sdpObserver = object : SdpObserver {
        // The description goes out before it is set, so the candidates it brings follow it
        override fun onCreateSuccess(description: SessionDescription) {
            if (description.type == SessionDescription.Type.OFFER) {
                signalingClient.sendOffer(description)
            } else {
                signalingClient.sendAnswer(description)
            }
            peerConnection.setLocalDescription(this, description)
        }

        // A finished set starts nothing; the next step comes from the signaling callbacks.
        override fun onSetSuccess() {}

        // Failures are only logged; the screen stays open and the spinner keeps showing.
        override fun onCreateFailure(error: String) {
            MorningApplication.WriteLog("INFO", "RoomActivity", "call", "onCreateFailure: $error")
        }

        override fun onSetFailure(error: String) {
            MorningApplication.WriteLog("INFO", "RoomActivity", "call", "onSetFailure: $error")
        }
    }

    private val peerObserver = object : PeerConnection.Observer {
        override fun onIceCandidate(candidate: IceCandidate) {
            signalingClient.sendIceCandidate(candidate)
        }

        // Only CONNECTED acts, so a later disconnect does not bring the spinner back. Observer
        // calls come on WebRTC's own thread, hence runOnUiThread.
        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                runOnUiThread { binding.remoteViewLoading.visibility = View.GONE }
            }
        }

        override fun onAddStream(stream: MediaStream) {
            // Only the first remote video track is shown; a stream with no video track shows
            // nothing.
            runOnUiThread { stream.videoTracks.firstOrNull()?.addSink(binding.remoteView) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room)

        val sender = intent.getStringExtra("sender")
        val receiver = intent.getStringExtra("receiver")
        // With either id missing, no connection is built and onDestroy skips the teardown.
        if (sender == null || receiver == null) {
            finish()
            return
        }

        val factory = PeerConnectionFactory.builder().createPeerConnectionFactory()
        peerConnection = factory.createPeerConnection(
            listOf(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer()), peerObserver)

        val enumerator = Camera2Enumerator(this)
        // Prefers a front camera, else takes the first camera listed; deviceNames[0] throws on a
        // device with none.
        val camera = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) } ?: enumerator.deviceNames[0]
        videoCapturer = enumerator.createCapturer(camera, null)
        videoCapturer.startCapture(1280, 720, 30)
        localVideoTrack = factory.createVideoTrack("local_video", factory.createVideoSource(false))
        localVideoTrack.addSink(binding.localView)
        localAudioTrack = factory.createAudioTrack("local_audio", factory.createAudioSource(MediaConstraints()))
        val localStream = factory.createLocalMediaStream("local_stream")
        localStream.addTrack(localAudioTrack)
        localStream.addTrack(localVideoTrack)
        peerConnection.addStream(localStream)

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        inSpeakerMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
            getString(R.string.pref_speakerphone_key), getString(R.string.pref_speakerphone_default).toBoolean())
        SetSpeakerMode()

        binding.micButton.setOnClickListener {
            isMute = !isMute
            binding.micButton.setImageResource(if (isMute) R.drawable.ic_baseline_mic_off_24 else R.drawable.ic_baseline_mic_24)
            // Muting disables the track but keeps it in the stream, so unmuting needs no
            // renegotiation.
            localAudioTrack.setEnabled(!isMute)
        }
        binding.videoButton.setOnClickListener {
            isVideoPaused = !isVideoPaused
            binding.videoButton.setImageResource(if (isVideoPaused) R.drawable.ic_baseline_videocam_off_24 else R.drawable.ic_baseline_videocam_24)
            localVideoTrack.setEnabled(!isVideoPaused)
        }
        binding.switchCameraButton.setOnClickListener { videoCapturer.switchCamera(null) }
        binding.audioOutputButton.setOnClickListener {
            inSpeakerMode = !inSpeakerMode
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(getString(R.string.pref_speakerphone_key), inSpeakerMode).apply()
            SetSpeakerMode()
        }
        binding.endCallButton.setOnClickListener {
            MainApplication.WriteEvent("select_menu", "menu_type", "EndCall")
            setResult(RESULT_OK)
            // finish leads to onDestroy, which sends the end message because isEndedByPeer is
            // still false.
            finish()
        }

        // Started after the peer connection and tracks exist, so the first callback finds
        // everything ready.
        signalingClient = SignalingClient(sender, receiver, this)
        MainApplication.WriteEvent("select_page", "page_type", "Room")
    }

    @Suppress("DEPRECATION")
    private fun SetSpeakerMode() {
        audioManager.isSpeakerphoneOn = inSpeakerMode
        binding.audioOutputButton.setImageResource(if (inSpeakerMode) R.drawable.ic_baseline_speaker_up_24 else R.drawable.ic_baseline_hearing_24)
    }

    override fun onConnectionEstablished() {
        if (!isJoin) {
            peerConnection.createOffer(sdpObserver, MediaConstraints())
        }
    }

    override fun onOfferReceived(description: SessionDescription) {
        // Set before anything else so a later onConnectionEstablished does not send a second,
        // competing offer.
        isJoin = true
        peerConnection.setRemoteDescription(sdpObserver, description)
        peerConnection.createAnswer(sdpObserver, MediaConstraints())
    }

    override fun onAnswerReceived(description: SessionDescription) {
        peerConnection.setRemoteDescription(sdpObserver, description)
    }

    override fun onIceCandidateReceived(iceCandidate: IceCandidate) {
        peerConnection.addIceCandidate(iceCandidate)
    }

    override fun onCallEnded() {
        // Set before finish so onDestroy does not echo an end message back to the side that sent
        // it.
        isEndedByPeer = true
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        if (::signalingClient.isInitialized) {
            if (!isEndedByPeer) {
                // Sent while the client is still alive, before destroy shuts it down.
                signalingClient.sendEndCall()
            }
            signalingClient.destroy()
            peerConnection.close()
            videoCapturer.stopCapture()
            videoCapturer.dispose()
            binding.localView.release()
            binding.remoteView.release()
        }
        super.onDestroy()
    }
}

/*
 * Holds direct references to the room screen's views: two SurfaceViewRenderer surfaces for local
 * and remote video, a progress bar shown over the remote view's area, and a row of image buttons
 * for mic, video, camera switch, audio output and ending the call. A subclass finds each view in
 * the inflated layout and passes it to the protected constructor, which only stores it.
 */
package com.teldatec.game.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import org.webrtc.SurfaceViewRenderer;

public abstract class ActivityRoomBinding extends ViewDataBinding {
    public final ImageView audioOutputButton;
    public final LinearLayout controls;
    public final ImageView endCallButton;
    public final SurfaceViewRenderer localView;
    public final ImageView micButton;
    public final SurfaceViewRenderer remoteView;
    public final ProgressBar remoteViewLoading;
    public final ImageView switchCameraButton;
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public final ImageView videoButton;

    /**
     * Arguments are matched by position, so the subclass must pass views in exactly this order;
     * swapping two ImageView arguments still compiles but wires the wrong buttons.
     */
    protected ActivityRoomBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView audioOutputButton, LinearLayout controls, ImageView endCallButton, SurfaceViewRenderer localView, ImageView micButton, SurfaceViewRenderer remoteView, ProgressBar remoteViewLoading, ImageView switchCameraButton, ImageView videoButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioOutputButton = audioOutputButton;
        this.controls = controls;
        this.endCallButton = endCallButton;
        this.localView = localView;
        this.micButton = micButton;
        this.remoteView = remoteView;
        this.remoteViewLoading = remoteViewLoading;
        this.switchCameraButton = switchCameraButton;
        this.videoButton = videoButton;
    }
}

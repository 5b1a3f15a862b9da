/*
 * Holds the start screen's views (an image, a meeting id text field and buttons to start or join a
 * meeting); a subclass looks them up and the protected constructor only stores them.
 */
package com.teldatec.game.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ActivityStartBinding extends ViewDataBinding {
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public final ImageView image;
    public final MaterialButton joinMeeting;
    public final EditText meetingId;
    public final MaterialButton startMeeting;

    protected ActivityStartBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, MaterialButton joinMeeting, EditText meetingId, MaterialButton startMeeting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.joinMeeting = joinMeeting;
        this.meetingId = meetingId;
        this.startMeeting = startMeeting;
    }
}

/*
 * Resolves the room layout's views into the binding's fields and tracks whether a rebind is
 * pending. The public constructor has mapBindings walk the root view with the id table and fill a
 * 10-slot array. The private constructor casts each slot to its field type, marks the binding
 * dirty and requests a rebind. Because the layout has no variables, executeBindings only clears
 * the dirty flag.
 */
package com.teldatec.game.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldatec.game.R;

public class ActivityRoomBindingImpl extends ActivityRoomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root RelativeLayout, so
     * the ids take slots 1 to 9 and mapBindings is asked for 10 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remote_view, 1);
        sViewsWithIds.put(R.id.local_view, 2);
        sViewsWithIds.put(R.id.remote_view_loading, 3);
        sViewsWithIds.put(R.id.controls, 4);
        sViewsWithIds.put(R.id.mic_button, 5);
        sViewsWithIds.put(R.id.video_button, 6);
        sViewsWithIds.put(R.id.end_call_button, 7);
        sViewsWithIds.put(R.id.switch_camera_button, 8);
        sViewsWithIds.put(R.id.audio_output_button, 9);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must read the slot the id table assigned: audio_output_button is slot 9, so
     * bindings[9] feeds audioOutputButton, the first view argument.
     */
    private ActivityRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (org.webrtc.SurfaceViewRenderer) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (org.webrtc.SurfaceViewRenderer) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting bit 0x1 marks the whole variable-free layout dirty, so hasPendingBindings
            // returns true until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 이 레이아웃에는 바인딩 변수가 없다.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, although no value is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

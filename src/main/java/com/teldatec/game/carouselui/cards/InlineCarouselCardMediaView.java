package com.teldatec.game.carouselui.cards;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.squareup.picasso.Picasso;
import com.teldatec.game.R;

import java.io.IOException;

/**
 * Media of an AppLovin native-ad card (layout applovin_card_media_view): the ad's image, its video
 * on top when the ad has one, and after the video the replay overlay, whose replay image plays it
 * again and whose learn-more image opens the ad's target. Set the ad, state, SDK and UI handler,
 * then setUpView and autoplayVideo.
 */
public class InlineCarouselCardMediaView extends FrameLayout implements TextureView.SurfaceTextureListener {
	private AppLovinNativeAd mAd;
	private InlineCarouselCardState mCardState;
	private AppLovinSdk mSdk;
	private Handler mUiHandler;
	private View mReplayOverlay;
	private MediaPlayer mMediaPlayer;

	public InlineCarouselCardMediaView(Context context) {
		super(context);
	}

	public void setAd(AppLovinNativeAd ad) {
		mAd = ad;
	}

	public void setCardState(InlineCarouselCardState cardState) {
		mCardState = cardState;
	}

	public void setSdk(AppLovinSdk sdk) {
		mSdk = sdk;
	}

	public void setUiHandler(Handler uiHandler) {
		mUiHandler = uiHandler;
	}

	// The video's data source is opened here, so a bad video address throws
	public void setUpView() throws IOException {
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.applovin_card_media_view, this, true);

		ImageView imageView = findViewById(R.id.applovin_media_image);
		Picasso.get().load(mAd.getImageUrl()).into(imageView);

		mReplayOverlay = findViewById(R.id.applovin_media_replay_overlay);
		findViewById(R.id.applovin_card_overlay_replay_image).setOnClickListener(v -> replayVideo());
		findViewById(R.id.applovin_card_overlay_learn_more_image).setOnClickListener(v -> mAd.launchClickTarget(getContext()));

		if (mAd.getVideoUrl() == null) {
			return;
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setDataSource(getContext(), Uri.parse(mAd.getVideoUrl()));
		mMediaPlayer.setOnCompletionListener(mp -> mUiHandler.post(() -> {
			mCardState.setVideoCompleted(true);
			mCardState.setLastMediaPlayerPosition(0);
			mReplayOverlay.setVisibility(View.VISIBLE);
		}));

		// The video is drawn above the image, under the replay overlay
		TextureView textureView = new TextureView(getContext());
		textureView.setSurfaceTextureListener(this);
		addView(textureView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// Plays the video from where the card stopped; a finished video shows the replay overlay
	public void autoplayVideo() {
		if (mMediaPlayer == null) {
			return;
		}
		if (mCardState.isVideoCompleted()) {
			mReplayOverlay.setVisibility(View.VISIBLE);
			return;
		}
		mMediaPlayer.setOnPreparedListener(mp -> {
			mp.seekTo(mCardState.getLastMediaPlayerPosition());
			mp.start();
		});
		mMediaPlayer.prepareAsync();
	}

	private void replayVideo() {
		if (mMediaPlayer == null) {
			return;
		}
		mReplayOverlay.setVisibility(View.GONE);
		mCardState.setVideoCompleted(false);
		mMediaPlayer.seekTo(0);
		mMediaPlayer.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mMediaPlayer != null) {
			mCardState.setLastMediaPlayerPosition(mMediaPlayer.getCurrentPosition());
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setSurface(new Surface(surface));
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setSurface(null);
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}

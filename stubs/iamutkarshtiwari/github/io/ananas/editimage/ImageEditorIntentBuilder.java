// Stand-in for the Ananas photo editor's ImageEditorIntentBuilder (iamutkarshtiwari.github.io.ananas.editimage),
// a library not served here: builds the intent for the stand-in EditImageActivity with the same extras.
package iamutkarshtiwari.github.io.ananas.editimage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Builds the launch intent for EditImageActivity: each feature or option call sets its boolean
 * extra at once, and build() adds the two paths last, throwing when either is empty.
 * EditImageActivity here reads only the path extras, so the feature flags change nothing.
 */
public class ImageEditorIntentBuilder {
	public static final String ADD_TEXT_FEATURE = "add_text_feature";
	public static final String PAINT_FEATURE = "paint_feature";
	public static final String FILTER_FEATURE = "filter_feature";
	public static final String ROTATE_FEATURE = "rotate_feature";
	public static final String CROP_FEATURE = "crop_feature";
	public static final String BRIGHTNESS_FEATURE = "brightness_feature";
	public static final String SATURATION_FEATURE = "saturation_feature";
	public static final String BEAUTY_FEATURE = "beauty_feature";
	public static final String STICKER_FEATURE = "sticker_feature";
	public static final String SOURCE_PATH = "source_path";
	public static final String OUTPUT_PATH = "output_path";
	public static final String FORCE_PORTRAIT = "force_portrait";
	public static final String SUPPORT_ACTION_BAR_VISIBILITY = "support_action_bar_visibility";

	private final String sourcePath;
	private final String outputPath;
	private final Intent intent;

	public ImageEditorIntentBuilder(Context context, String sourcePath, String outputPath) {
		this.sourcePath = sourcePath;
		this.outputPath = outputPath;
		intent = new Intent(context, EditImageActivity.class);
	}

	private ImageEditorIntentBuilder with(String feature) {
		intent.putExtra(feature, true);
		return this;
	}

	public ImageEditorIntentBuilder withAddText() { return with(ADD_TEXT_FEATURE); }
	public ImageEditorIntentBuilder withPaintFeature() { return with(PAINT_FEATURE); }
	public ImageEditorIntentBuilder withFilterFeature() { return with(FILTER_FEATURE); }
	public ImageEditorIntentBuilder withRotateFeature() { return with(ROTATE_FEATURE); }
	public ImageEditorIntentBuilder withCropFeature() { return with(CROP_FEATURE); }
	public ImageEditorIntentBuilder withBrightnessFeature() { return with(BRIGHTNESS_FEATURE); }
	public ImageEditorIntentBuilder withSaturationFeature() { return with(SATURATION_FEATURE); }
	public ImageEditorIntentBuilder withBeautyFeature() { return with(BEAUTY_FEATURE); }
	public ImageEditorIntentBuilder withStickerFeature() { return with(STICKER_FEATURE); }

	public ImageEditorIntentBuilder forcePortrait(boolean isForcePortrait) {
		intent.putExtra(FORCE_PORTRAIT, isForcePortrait);
		return this;
	}

	public ImageEditorIntentBuilder setSupportActionBarVisibility(boolean isVisible) {
		intent.putExtra(SUPPORT_ACTION_BAR_VISIBILITY, isVisible);
		return this;
	}

	// Like the library, a missing source or output path is an error.
	public Intent build() throws Exception {
		if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(outputPath))
			throw new Exception("Source and output image paths are required.");
		intent.putExtra(SOURCE_PATH, sourcePath);
		intent.putExtra(OUTPUT_PATH, outputPath);
		return intent;
	}
}

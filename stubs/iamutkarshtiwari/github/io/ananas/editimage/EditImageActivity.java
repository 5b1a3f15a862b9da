// Stand-in for the Ananas photo editor's EditImageActivity (iamutkarshtiwari.github.io.ananas.editimage),
// a library not served here: it edits nothing and hands back the image it was given, with the result
// extras the editor sets when the user saves without a change.
package iamutkarshtiwari.github.io.ananas.editimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;

public class EditImageActivity extends Activity {
	public static final String IS_IMAGE_EDITED = "is_image_edited";

	public static void start(ActivityResultLauncher<Intent> launcher, Intent intent, Context context) {
		// The editor opens only on a source image.
		if (TextUtils.isEmpty(intent.getStringExtra(ImageEditorIntentBuilder.SOURCE_PATH)))
			return;
		launcher.launch(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent result = new Intent();
		result.putExtra(ImageEditorIntentBuilder.SOURCE_PATH, getIntent().getStringExtra(ImageEditorIntentBuilder.SOURCE_PATH));
		result.putExtra(ImageEditorIntentBuilder.OUTPUT_PATH, getIntent().getStringExtra(ImageEditorIntentBuilder.OUTPUT_PATH));
		result.putExtra(IS_IMAGE_EDITED, false);
		setResult(RESULT_OK, result);
		finish();
	}
}

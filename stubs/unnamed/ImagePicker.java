// Stand-in for the image picker library, written from the app's calls; not the library's code.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

/**
 * Picks one image: ImagePicker.with(activity).source(2).subscribe(consumer) adds a headless
 * fragment to the activity that asks the system for an image (ACTION_GET_CONTENT, image/*); on
 * RESULT_OK with a data Uri the consumer gets that Uri (exceptions are printed). Source 2 is the
 * gallery, the only source.
 */
public class ImagePicker {
    private final FragmentActivity activity;
    private int source = 2;

    private ImagePicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(FragmentActivity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker source(int source) {
        this.source = source;
        return this;
    }

    public void subscribe(Consumer<Uri> consumer) {
        PickerFragment fragment = new PickerFragment();
        fragment.consumer = consumer;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "ImagePicker." + source)
                .commitNowAllowingStateLoss();
    }

    /** The headless fragment that starts the system picker and receives its result. */
    public static class PickerFragment extends Fragment {
        private static final int REQUEST_PICK = 2002;
        Consumer<Uri> consumer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(intent, REQUEST_PICK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    && consumer != null) {
                try {
                    consumer.accept(data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

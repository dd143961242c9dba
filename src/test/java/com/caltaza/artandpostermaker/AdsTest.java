/*
 * Robolectric tests of the ad dialog on the image editor and name art screens, each opened through
 * MainActivity's buttons. The first test opens four screens in turn from one launcher. It expects
 * a showing dialog on the first and fourth openings and none on the second and third, so one count
 * runs across both screen types. It also expects the dialog to close once the screen runs and the
 * configuration answers. The second test calls InterstitialConfigListener directly with a
 * cancelled read and with a snapshot naming an unknown network, and expects the dialog closed
 * after each.
 */
package com.caltaza.artandpostermaker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.caltaza.artandpostermaker.activity.ActivityImageEditor;
import com.caltaza.artandpostermaker.activity.ActivityNameArt;
import com.caltaza.artandpostermaker.activity.InterstitialConfigListener;
import com.caltaza.artandpostermaker.activity.MainActivity;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.snapshot.IndexedNode;
import com.firebase.client.snapshot.NodeUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestSupport {

    static ActivityController<ActivityImageEditor> photoEditor(MainActivity main) throws Exception {
        // Picks a 60x40 blue PNG through the photo editor button, then builds the editor from the
        // intent MainActivity sends.
        Intent intent = pickImage(main, R.id.btnPhotoEditor, imageFile("a.png", 60, 40, Color.BLUE));
        // Only create() is run, so the dialog can be checked before the screen is started.
        return Robolectric.buildActivity(ActivityImageEditor.class, intent).create();
    }

    static ActivityController<ActivityNameArt> nameArt(MainActivity main) {
        main.findViewById(R.id.btnNameArt).performClick();
        return Robolectric.buildActivity(ActivityNameArt.class, shadowOf(main).getNextStartedActivity()).create();
    }

    @Test
    public void adsDialogShowsOnEveryThirdOpenUntilTheConfigurationAnswers() throws Exception {
        MainActivity main = startMain();
        ActivityController<ActivityImageEditor> first = photoEditor(main);
        ActivityImageEditor editor = first.get();
        assertTrue(editor.adDialog.isShowing());
        // Starting and resuming the screen lets the configuration read finish. If the dialog never
        // closes, the wait gives up after 5 s and the assert fails.
        first.start().resume().visible();
        waitUntil(() -> !editor.adDialog.isShowing(), 5000);
        assertFalse(editor.adDialog.isShowing());

        // The second and third openings create no dialog at all.
        assertNull(nameArt(main).get().adsDialog);
        assertNull(photoEditor(main).get().adDialog);

        ActivityController<ActivityNameArt> fourth = nameArt(main);
        ActivityNameArt art = fourth.get();
        assertTrue(art.adsDialog.isShowing());
        fourth.start().resume().visible();
        waitUntil(() -> !art.adsDialog.isShowing(), 5000);
        assertFalse(art.adsDialog.isShowing());
    }

    @Test
    public void cancelledReadOrUnknownNetworkEndsTheAdsDialog() throws Exception {
        ActivityImageEditor editor = photoEditor(startMain()).get();
        InterstitialConfigListener listener = new InterstitialConfigListener(editor);
        // A cancelled read closes the dialog that onCreate showed.
        listener.onCancelled(new FirebaseError(FirebaseError.NETWORK_ERROR, "offline"));
        assertFalse(editor.adDialog.isShowing());
        // The dialog is shown again so the second case also starts from a showing dialog.
        editor.adDialog.show();
        // The snapshot is built locally from a map with network "other", so no server answer is
        // needed.
        listener.onDataChange(new DataSnapshot(new Firebase(adsimp.firebaseUrl),
                IndexedNode.from(NodeUtilities.NodeFromJSON(Map.of("network", "other", "id", "x")))));
        assertFalse(editor.adDialog.isShowing());
    }
}

/*
 * Tests the head-picture flows: choosing a photo on the first-login screen and uploading it,
 * showing, previewing and replacing the picture in the person centre, refusing the camera without
 * external storage, and keeping the old picture when the upload fails. A camera shot is simulated
 * by writing a JPEG to the intent's EXTRA_OUTPUT path and then returning RESULT_OK with no data. A
 * gallery pick is simulated by registering GalleryProvider under the "media" authority, which
 * answers with the path held in its static field. Checks cover the server's member record, the
 * stored user info, the uploaded picture's size, and that the picked file is left byte for byte
 * unchanged.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.dialog.AgentLargeDialog;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.login.UserRegisterFaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FaceIconTest extends AgentTestBase {

    /** The gallery's side of MediaStore: answers the picked picture's file path. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static so a test can set it before delivering the gallery result. When it is null, the
         * row's path is null.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            // Returns true to report successful creation, since the provider has nothing to set
            // up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as JPEG, matching what writePhoto produces.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing and report no row.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mountStorage() {
        // Runs before each test, because the camera entry refuses to start without mounted
        // storage, as the last test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Writes a JPEG photo of the given size, as the camera or the gallery would have. */
    private static void writePhoto(File file, int width, int height) throws IOException {
        // Creates the parent directories, since the app's camera output directory and the pictures
        // directory may not exist yet.
        file.getParentFile().mkdirs();
        // A solid ARGB_8888 bitmap compressed as JPEG at quality 90 keeps its width and height,
        // which are the only properties the tests compare.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns null when there is no drawable or it is not a bitmap, for example while an
        // asynchronous load is still pending.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static boolean shows(ImageView view, int width, int height) {
        Bitmap bitmap = shown(view);
        // Compares only dimensions, and is false while nothing is shown.
        return bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height;
    }

    private static String storedHeadImg() {
        // Reads the head picture URL from the login service's stored user info on the application
        // context.
        return UserLoginService.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().getHeadImg();
    }

    /** Taps one of the picture-choice dialog's entries (they are told apart by tag). */
    private static void choose(Activity activity, String entry) {
        // Tapping the top area opens a large choice dialog. The entry is found by tag on the
        // dialog's decor view, and the dialog must close once an entry is tapped.
        click(activity, R.id.actiivty_person_top);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgentLargeDialog && dialog.isShowing());
        dialog.getWindow().getDecorView().findViewWithTag(entry).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstLoginPhotoIsUploadedAndOpensOrderList() throws Exception {
        // This account's login leads to the face registration screen rather than the order list.
        UserRegisterFaceActivity face = follow(login("13900139000", PASSWORD));
        // "完成注册" without a picture does nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(face, R.id.actionbar_home_tv_right);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        click(face, R.id.shutter_image);
        Intent camera = shadowOf(face).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app supplies the output URI. The test writes a 48x32 photo there and returns null
        // data, since the shot reaches the app through that file.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(output.getPath()), 48, 32);
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        // The 48x32 photo shows as 32x32, a square of its shorter side.
        assertTrue(shows((ImageView) face.findViewById(R.id.face_icon), 32, 32));

        // A picture from the gallery takes the photo's place; the picked file is only read.
        click(face, R.id.native_gallery);
        Intent gallery = shadowOf(face).getNextStartedActivity();
        File picked = new File(face.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_0002.jpg");
        writePhoto(picked, 48, 32);
        // The original bytes are kept to prove at the end that the upload left the picked file
        // untouched.
        byte[] original = Files.readAllBytes(picked.toPath());
        GalleryProvider.picked = picked.getAbsolutePath();
        // Registers the provider for the "media" authority that MediaStore content URIs use.
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        shadowOf(face).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2")));

        click(face, R.id.actionbar_home_tv_right);
        // Finishing now uploads the gallery picture and moves on to the order list.
        waitForNext(face, FindWorkerActivity.class);
        assertTrue(face.isFinishing());
        waitForToast("上传头像成功");

        String url = (String) server.getMember("13900139000").get("headImg");
        // The server stores the upload under its /pics/ path.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/pics/"));
        assertEquals("1", server.getMember("13900139000").get("isFlag"));
        // The same URL is also saved in the local user info.
        assertEquals(url, storedHeadImg());
        Bitmap held = download(url);
        // The uploaded picture keeps its full 48x32 size, although the on-screen preview was
        // square.
        assertEquals(48, held.getWidth());
        assertEquals(32, held.getHeight());
        assertArrayEquals(original, Files.readAllBytes(picked.toPath()));
    }

    @Test
    public void personCentreShowsHeadPictureAndChangesItFromGallery() throws Exception {
        login(PHONE, PASSWORD);
        PersonCenterActivity centre = launch(PersonCenterActivity.class);
        // Head picture URL the server holds for this account before any change.
        String oldUrl = server.getBaseUrl() + "/pics/store.png";
        Bitmap held = download(oldUrl);
        // The head picture the server holds, shown round.
        ImageView icon = (ImageView) centre.findViewById(R.id.actiivty_person_icon);
        // Waits until the icon holds a bitmap of the downloaded picture's size.
        waitFor("head picture", () -> shows(icon, held.getWidth(), held.getHeight()));

        choose(centre, "浏览本图");
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof DeliveryNeedsPicSelectDialog && preview.isShowing());
        ImageView big = (ImageView) preview.findViewById(R.id.dialog_pic_select_img);
        // The preview must show exactly the server picture, so the pixel arrays are compared once
        // it has loaded.
        waitFor("preview", () -> shown(big) != null && Arrays.equals(pixels(held), pixels(shown(big))));
        big.performClick();
        assertFalse(preview.isShowing());

        choose(centre, "本地相册");
        Intent gallery = shadowOf(centre).getNextStartedActivity();
        // The gallery is opened with ACTION_PICK on the external images URI.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        File picked = new File(centre.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_0001.jpg");
        writePhoto(picked, 50, 40);
        byte[] original = Files.readAllBytes(picked.toPath());
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        Uri item = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // A picture the gallery gives no file path for is passed over.
        GalleryProvider.picked = null;
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(item));
        // No upload happened, so the server keeps the old URL.
        assertEquals(oldUrl, server.getMember(PHONE).get("headImg"));

        choose(centre, "本地相册");
        // Second pick, this time with a real path from the provider.
        gallery = shadowOf(centre).getNextStartedActivity();
        GalleryProvider.picked = picked.getAbsolutePath();
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(item));

        waitForToast("替换头像成功");
        // The picked picture itself is left as it was.
        assertArrayEquals(original, Files.readAllBytes(picked.toPath()));
        String url = (String) server.getMember(PHONE).get("headImg");
        assertNotEquals(oldUrl, url);
        assertEquals(url, storedHeadImg());
        // The upload keeps the 50-pixel width, while the icon shows the 50x40 picture as a 40x40
        // square of its shorter side.
        assertEquals(50, download(url).getWidth());
        assertTrue(shows(icon, 40, 40));
        // Result code 200 is set for whichever screen started the person centre.
        assertEquals(200, shadowOf(centre).getResultCode());
    }

    @Test
    public void cameraNeedsStorageAndFailedUploadKeepsOldPicture() throws Exception {
        login(PHONE, PASSWORD);
        PersonCenterActivity centre = launch(PersonCenterActivity.class);
        // The URL that must survive the failed upload below.
        String oldUrl = storedHeadImg();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        choose(centre, "在线拍照");
        waitForToast("没有外部存储设备，请插入SD卡!");
        // With storage removed, only the toast appears and no camera intent is started.
        assertNull(shadowOf(centre).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(centre, "在线拍照");
        Intent camera = shadowOf(centre).getNextStartedActivity();
        writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 48, 48);
        // The server is stopped before the shot is delivered, so the upload fails. The loading
        // dialog shows, then closes on the failure toast.
        server.stop();
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitForToast("提交失败");
        assertFalse(loading.isShowing());
        assertEquals(oldUrl, storedHeadImg());
    }
}

/*
 * Robolectric tests for the media preview screen and the screens it hands work to: the media list,
 * the QR-code result, the picture editor and the send queue. Each test first stores a message row
 * through the app's message content provider. It then builds PreviewMediaActivity with a Message
 * carrying that row's id under EXTRA_MESSAGE, so the screen can find the row when it loads the
 * conversation's media. Background loading is awaited either by joining the thread named
 * "UpdateMessage" or by polling with short sleeps, and the main looper is then idled so results
 * posted to it land inside the same test. storedPicture writes the files and rows for picture
 * tests, and scanCodeInPicture builds on it to draw a QR code and press the recognise menu item.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.galratec.module_message.R;
import com.ixvono.business.model.Message;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a picture in a chat opens the media preview on that picture; without a message it closes. */
@RunWith(RobolectricTestRunner.class)
public class PreviewMediaActivityTest {

    @Test
    public void picturePageIsShown() throws InterruptedException {
        // a picture message of a conversation, as the chat screen stores it (the page loads the conversation's media)
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("address", "13800000001");
        row.put("type", 17);
        row.put("status", 2);
        row.put("ext_file_path", "/sdcard/none.jpg");
        row.put("date", System.currentTimeMillis());
        // The provider returns the new row's URI, and ContentUris.parseId takes its trailing id,
        // which becomes the Message id so the intent and the stored row refer to the same message.
        android.net.Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(com.ixvono.business.provider.Conversations.Message.CONTENT_URI, row);
        // Only id, address, type and path are copied here; unlike storedPicture, no status is set
        // on the Message, though the row has one.
        Message msg = new Message();
        msg.setId(android.content.ContentUris.parseId(uri));
        msg.setAddress("13800000001");
        msg.setType(17);
        msg.setExtFilePath("/sdcard/none.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewMediaActivity.class)
                .putExtra(PreviewMediaActivity.EXTRA_MESSAGE, msg);

        // setup() runs the whole start-up sequence (create, start, resume, visible), so the screen
        // is fully started when it returns.
        PreviewMediaActivity activity = Robolectric.buildActivity(PreviewMediaActivity.class, intent).setup().get();

        // Thread.getAllStackTraces() lists only threads alive at that moment: a loader that has
        // already ended is absent, and a running one is waited for by join().
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if ("UpdateMessage".equals(loader.getName())) {
                loader.join(); // the media list loads off the main thread; it must not post into a later test
            }
        }
        // Runs whatever the loader posted back to the main thread; the pager adapter is read only
        // after this.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // One page is expected because this address has only the single row inserted above.
        assertEquals(1, pager.getAdapter().getCount());
        // The screen stays open when a message is given, in contrast to noMessageCloses.
        assertTrue(!activity.isFinishing());
    }

    /** 图片和视频 (a chat's media list): its date header opens nothing; a picture opens the preview on that picture. */
    @Test
    public void mediaListHeaderOpensNothingAndAPictureOpensItsPreview() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.graphics.Bitmap white = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        // The first picture is stored only so that the list holds two entries; its Message is not
        // needed.
        storedPicture(app, white, "a.png", "13800000004");
        Message second = storedPicture(app, white, "b.png", "13800000004");
        // The media list is opened with just the "address" extra, the same address both pictures
        // were stored under.
        com.galratec.module_message.media.recording.MediaMessageRecordingActivity list = Robolectric.buildActivity(
                com.galratec.module_message.media.recording.MediaMessageRecordingActivity.class,
                new Intent().putExtra("address", "13800000004")).setup().get();
        android.view.View grid = list.findViewById(R.id.chat_file_list);
        // An explicit 480 by 1600 measure and layout gives the grid its child views; before a
        // layout pass getChildAt has nothing to return.
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);

        ((android.view.ViewGroup) grid).getChildAt(0).performClick(); // the date header
        // Clicking the header must start no activity at all, so the next started activity is null.
        assertNull(shadowOf(list).getNextStartedActivity());
        ((android.view.ViewGroup) grid).getChildAt(2).performClick();
        // The click just above on child 2 is expected to hit the second picture (0 the date
        // header, 1 a.png, 2 b.png), so the preview it opens must carry second's id.
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(second.getId(), ((Message) preview.getSerializableExtra(PreviewMediaActivity.EXTRA_MESSAGE)).getId());
    }

    @Test
    public void noMessageCloses() {
        // Built without an intent, so no EXTRA_MESSAGE reaches the screen and it is expected to
        // finish itself during setup.
        PreviewMediaActivity activity = Robolectric.buildActivity(PreviewMediaActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** A picture holding a QR code offers "recognise" in the more-menu; choosing it opens the code's text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeInAPictureOpensItsText() throws Exception {
        // The QR code holds plain text, so the result screen is expected to get it unchanged under
        // "result" with "type" set to "text".
        Intent shown = scanCodeInPicture("meeting room 3", "qr.png", "13800000002");
        assertNotNull(shown);
        assertEquals(com.galvenor.fetion.zixing.activity.QRCodeScanResultActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("meeting room 3", shown.getStringExtra("result"));
        assertEquals("text", shown.getStringExtra("type"));
    }

    /** A QR code holding a plain vCard (no link before it) opens the contact card, not "cannot recognise". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vcardQrCodeOpensTheContactCard() throws Exception {
        // A vCard with nothing before BEGIN:VCARD; the assertion below expects the exact same text
        // back under the "vcard" extra.
        String card = "BEGIN:VCARD\nVERSION:3.0\nFN:Zhang San\nEND:VCARD";
        Intent shown = scanCodeInPicture(card, "vcard.png", "13800000005");
        assertNotNull(shown);
        assertEquals(card, shown.getStringExtra("vcard"));
    }

    /** A received video that is on the device shows no "overdue" layer. */
    @Test
    public void downloadedVideoIsNotShownOverdue() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.io.File video = new java.io.File(app.getCacheDir(), "clip.mp4");
        // Sixteen zero bytes are written only so that a file exists at the stored path; the row
        // and the Message both point at it.
        java.nio.file.Files.write(video.toPath(), new byte[16]);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("address", "13800000006");
        row.put("type", 49);
        row.put("status", 2);
        row.put("ext_file_path", video.getPath());
        row.put("date", System.currentTimeMillis());
        Message msg = new Message();
        msg.setId(android.content.ContentUris.parseId(app.getContentResolver().insert(com.ixvono.business.provider.Conversations.Message.CONTENT_URI, row)));
        msg.setAddress("13800000006");
        msg.setType(49);
        msg.setStatus(2);
        msg.setExtFilePath(video.getPath());
        PreviewMediaActivity activity = Robolectric.buildActivity(PreviewMediaActivity.class,
                new Intent(app, PreviewMediaActivity.class).putExtra(PreviewMediaActivity.EXTRA_MESSAGE, msg)).setup().get();
        // Waits for the media load as in picturePageIsShown, then idles the main looper so the
        // overdue layer's visibility is settled before it is read.
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if ("UpdateMessage".equals(loader.getName())) {
                loader.join();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.overdue).getVisibility());
    }

    /** "Edit" in a picture's more-menu opens the editor; a stroke drawn and saved is sent to the picture's conversation. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editedPictureIsSavedAndReturned() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before anything runs, so the preview and the editor
        // proceed with them already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.graphics.Bitmap white = android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888);
        // A plain white 200 by 100 picture, so a drawn red pixel stands out: white has green 255,
        // far above the green < 80 checked later.
        white.eraseColor(android.graphics.Color.WHITE);
        Message msg = storedPicture(app, white, "photo.png", "13800000003");
        PreviewMediaActivity preview = Robolectric.buildActivity(PreviewMediaActivity.class,
                new Intent(app, PreviewMediaActivity.class).putExtra(PreviewMediaActivity.EXTRA_MESSAGE, msg)).setup().get();
        // Lets the preview finish work posted during start-up before its more button is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        preview.findViewById(R.id.iv_more).performClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText collects every view in the dialog whose text matches the edit label;
        // found.get(0) throws if the menu lacks it.
        menu.findViewsWithText(found, preview.getString(R.string.sms_edit_image), android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The edit choice is seen only as the intent the preview started; the editor is then built
        // from that same intent so it receives the preview's extras.
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(PictureEditActivity.class.getName(), edit.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<PictureEditActivity> editor =
                Robolectric.buildActivity(PictureEditActivity.class, edit).setup().visible();
        android.view.View picture = ((android.view.ViewGroup) editor.get().findViewById(R.id.layout_container)).getChildAt(0);
        // The drawing view is laid out at 400 by 200, twice the picture's size each way; the drag
        // at y 100 from x 100 to x 300 is expected to land on the picture's row 50 and cross x
        // 100, the pixel checked below.
        picture.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        picture.layout(0, 0, 400, 200);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; down, move
        // and up at times 0, 10 and 20 make one continuous stroke.
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 300, 100, 0));
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 300, 100, 0));
        editor.get().findViewById(R.id.tv_save).performClick();

        org.robolectric.shadows.ShadowActivity shadowEditor = shadowOf(editor.get());
        assertTrue(editor.get().isFinishing());
        // Saving is expected to end the editor with RESULT_FIRST_USER, an "image_status" of 1 and
        // a path ending in .jpg even though the source was a PNG.
        assertEquals(android.app.Activity.RESULT_FIRST_USER, shadowEditor.getResultCode());
        assertEquals(1, shadowEditor.getResultIntent().getIntExtra("image_status", -1));
        String saved = shadowEditor.getResultIntent().getStringExtra("image_save_path");
        assertTrue(saved, saved.endsWith(".jpg"));
        android.graphics.Bitmap result = android.graphics.BitmapFactory.decodeFile(saved);
        // Width 200 means the saved file keeps the source picture's size rather than the 400-wide
        // view's.
        assertEquals(200, result.getWidth());
        int drawn = result.getPixel(100, 50); // the stroke crossed the picture's middle
        assertTrue(android.graphics.Color.red(drawn) > 200 && android.graphics.Color.green(drawn) < 80);

        // the preview hands the answer on: the edited picture is sent to the picture's conversation
        org.robolectric.util.ReflectionHelpers.setStaticField(com.cmcc.cmrcs.android.ui.utils.IPCUtils.class, "sInstance", null);
        // receiveResult passes the editor's own result code and intent to the preview as the
        // answer to the edit intent, which is what makes the preview queue a send.
        shadowOf(preview).receiveResult(edit, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
        // The queued sends are read from IPCUtils' private mPending list by reflection; the newest
        // one is last.
        java.util.List<com.ixvono.business.aidl.SendServiceMsg> pending = org.robolectric.util.ReflectionHelpers.getField(
                com.cmcc.cmrcs.android.ui.utils.IPCUtils.getInstance(), "mPending");
        String sent = pending.get(pending.size() - 1).bundle.toString();
        // The sent bundle's text form must name both the saved file and the picture's address,
        // showing the edited file goes to the same conversation.
        assertTrue(sent, sent.contains(saved) && sent.contains("13800000003"));
    }

    /** Opens a stored picture holding a QR code of the text and chooses "recognise" in its more-menu; gives the screen opened. */
    private static Intent scanCodeInPicture(String text, String name, String number) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Encodes the text as a 240 by 240 QR BitMatrix and copies it into a bitmap pixel by
        // pixel: a set module becomes black, every other pixel white.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(240, 240, android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
            }
        }
        // Stored as PNG, which is lossless, so the decoder later sees exactly these black and
        // white pixels.
        Message msg = storedPicture(app, bitmap, name, number);
        PreviewMediaActivity activity = Robolectric.buildActivity(PreviewMediaActivity.class,
                new Intent(app, PreviewMediaActivity.class).putExtra(PreviewMediaActivity.EXTRA_MESSAGE, msg)).setup().get();

        // Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, until the presenter
        // reports the message as a QR code; if it never does, the loop just ends and the test goes
        // on regardless.
        for (int i = 0; i < 100 && !activity.mPresenter.isQRCode(msg); i++) { // decoded in the background
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.iv_more).performClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The recognise entry is found by its label text in the dialog the more button opened.
        String qr = activity.getString(R.string.sms_scan_qr_code);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        menu.findViewsWithText(found, qr, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();

        // Recognition after the tap may also finish in the background, so the started activity is
        // polled the same way; null is returned if nothing starts within about 5 seconds, which
        // callers catch with assertNotNull.
        Intent shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shown = shadowOf(activity).getNextStartedActivity();
        }
        return shown;
    }

    /** A received picture message (type 17) stored in the message table with the bitmap as its file. */
    private static Message storedPicture(android.app.Application app, android.graphics.Bitmap bitmap, String name,
                                         String address) throws java.io.IOException {
        // The file lands in the app's cache directory under the given name, so a repeated name
        // would overwrite an earlier picture; compress writes a lossless PNG.
        java.io.File png = new java.io.File(app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("address", address);
        row.put("type", 17);
        row.put("status", 2);
        row.put("ext_file_path", png.getPath());
        row.put("date", System.currentTimeMillis());
        // Inserting gives the row URI whose trailing id becomes the Message id; the Message then
        // repeats the row's address, type, status and path.
        android.net.Uri uri = app.getContentResolver().insert(com.ixvono.business.provider.Conversations.Message.CONTENT_URI, row);
        Message msg = new Message();
        msg.setId(android.content.ContentUris.parseId(uri));
        msg.setAddress(address);
        msg.setType(17);
        msg.setStatus(2);
        msg.setExtFilePath(png.getPath());
        return msg;
    }
}

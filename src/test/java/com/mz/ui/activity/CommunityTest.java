/*
 * Exercises the community boards through their screens: paging a board's topics with a footer
 * click and a pull refresh, publishing topics and replies with or without a photo, the chooser's
 * camera, album and crop flow, likes, comments and the full-screen photo viewer. Static helpers
 * open screens the way a user does and read rows through the list's adapter. backend posts forms
 * straight to the test server to add content as another client would. Gallery is registered as the
 * media content provider so album picks resolve to known rows. lastUpload reads back what the
 * backend received, so uploaded bytes can be compared with the chosen photo.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lp.listview.DropPullListView;
import com.lp.listview.FooterView;
import com.mz.beans.CommunityListItemInfo;
import com.mz.lib.ui.base.BasePhotoChooseListActivity;
import com.mz.tour.R;
import com.mz.tour.TestUtil;
import com.mz.ui.CommunityListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Every test begins through openMain, directly or inside openBoard, so each sees a session freshly
 * reset by freshApp.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /** The main screen of a user who has already seen its first-run guide. */
    static MainActivity openMain(boolean loggedIn) {
        // freshApp runs before the activity is built, so MainActivity reads the reset session and
        // skips the guide.
        TestUtil.freshApp(loggedIn);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The topic list of a board, opened as the user does: the community tab of the main screen, then the board's row. */
    static ArticleListActivity openBoard(int row, boolean loggedIn) throws Exception {
        MainActivity main = openMain(loggedIn);
        // tab1 switches to the community tab, and idling lets its content attach before its list
        // is fetched.
        main.findViewById(R.id.tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DropPullListView boards = MainScreenTest.tabList(main, 1);
        // Exactly two boards are expected. performItemClick takes a list position that counts
        // headers, so with one header, row 1 clicks position 2.
        TestUtil.waitFor(() -> items(boards) == 2);
        boards.performItemClick(null, boards.getHeaderViewsCount() + row, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ArticleListActivity board = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        DropPullListView list = list(board);
        // Returns only once the board's first page shows at least one topic.
        TestUtil.waitFor(() -> items(list) > 0);
        return board;
    }

    static DropPullListView list(Activity a) {
        return (DropPullListView) a.findViewById(R.id.list_view);
    }

    static int items(DropPullListView list) {
        // Counts data items only. For example, an adapter count of 13 with one header and two
        // footers gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row the user sees for adapter item i, scrolled to when it is off screen. */
    static View row(DropPullListView list, int i) {
        // Idles first so that pending layout and data changes are applied before the visible range
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        int position = list.getHeaderViewsCount() + i;
        // An off-screen item has no child view, so the list is scrolled to it and laid out again.
        // The child index is relative to the first visible position: with one header, item 3 and
        // first visible position 2 give child 2.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The text of a view in the row for item i, rendered by the list's adapter. */
    static String text(DropPullListView list, int i, int id) {
        ListAdapter adapter = list.getAdapter();
        // Renders a new view from the adapter with no convertView. This works for off-screen items
        // without scrolling, unlike row, whose views are the ones actually attached.
        View v = adapter.getView(list.getHeaderViewsCount() + i, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A call straight to the stand-in backend, as another user's app would make it. */
    static JsonObject backend(String call, String... kv) throws Exception {
        // kv is read as name, value pairs, so it must have an even length. Only values are
        // URL-encoded; for example "boardId", "2" becomes boardId=2.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The call name becomes the path, as in /lyapp/custom/Distribute/getTopicList.do.
        HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.backend().baseUrl()
                + "/lyapp/custom/Distribute/" + call + ".do").openConnection();
        // With doOutput set and a body written, HttpURLConnection sends the form as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The reply must be one JSON object, otherwise getAsJsonObject throws.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The image bytes the backend received with the last topic or reply that carried one. */
    static byte[] lastUpload() {
        List<String> uploads = TestUtil.backend().uploads();
        // Uploads are kept as Base64 strings in arrival order, and only the newest is decoded.
        // With no uploads, get(-1) throws.
        return Base64.getDecoder().decode(uploads.get(uploads.size() - 1));
    }

    /** A photo written where the composer takes its chosen photo from; its bytes. */
    static byte[] choosePhoto(String path) throws Exception {
        File photo = new File(path);
        // The parent folder of a screen's temp path may not exist yet. The bytes are read back
        // from the file so they match what the app will upload.
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        return Files.readAllBytes(photo.toPath());
    }

    static void clickFooter(DropPullListView list) {
        // Click mode makes footer_content load the next page on a tap, with no scroll gesture
        // needed.
        list.setFooterMode(FooterView.MODE_CLICK);
        list.findViewById(R.id.footer_content).performClick();
    }

    @Test
    public void aRecycledBoardRowWithoutADescriptionShowsNone() throws Exception {
        MainActivity main = openMain(false);
        CommunityListItemInfo told = new CommunityListItemInfo(), bare = new CommunityListItemInfo();
        told.boardDesc = "Share your travel photos and stories.";
        CommunityListAdapter boards = new CommunityListAdapter(main, new ArrayList<>(Arrays.asList(told, bare)));
        // The row rendered for item 0 is passed back as convertView for item 1, so item 1 must
        // overwrite the description with "" rather than keep item 0's.
        View row = boards.getView(1, boards.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aBoardListsItsTopicsPageByPageAndAPullRefreshesThem() throws Exception {
        TestUtil.backend();
        // Ten topics are added to board 2 before the app opens. Board row 1 is expected to show
        // them, newest first, as one page of 10.
        for (int i = 1; i <= 10; i++) backend("publishTopic", "boardId", "2", "custId", "10001", "topicContent", "Packing note " + i);
        ArticleListActivity board = openBoard(1, false);
        DropPullListView list = list(board);
        assertEquals("Ask a traveller", ((TextView) board.findViewById(R.id.tv_titlebar_title)).getText().toString());
        assertEquals(10, items(list));
        assertEquals("Packing note 10", text(list, 0, R.id.tv_content));

        // Loading more appends older topics; the last one is a text the backend already holds.
        clickFooter(list);
        TestUtil.waitFor(() -> items(list) > 10);
        assertEquals("Is the Great Wall crowded on weekdays?", text(list, items(list) - 1, R.id.tv_content));

        // A topic published after the list loaded appears only once a pull refresh runs.
        backend("publishTopic", "boardId", "2", "custId", "10001", "topicContent", "Fresh from another traveller");
        row(list, 0);
        long t = SystemClock.uptimeMillis();
        // All events share one event time and drag from y 10 to y 640 in 30-pixel steps, which
        // must be enough to trigger the list's pull refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
        TestUtil.waitFor(() -> text(list, 0, R.id.tv_content).equals("Fresh from another traveller"));
        // After the refresh the list holds a single page of 10 again, with the appended page
        // dropped.
        assertEquals(10, items(list));
    }

    @Test
    public void aTopicWithAPickedPhotoIsPublishedAtTheTop() throws Exception {
        ArticleListActivity board = openBoard(0, true);
        DropPullListView list = list(board);
        board.findViewById(R.id.btn_choose_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(board.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        // A file URI returned for the pick makes the screen ask for a crop next.
        shadowOf(board).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(board).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The test writes the crop output itself to the file the crop intent names, then returns
        // RESULT_OK with an empty intent. The screen must read that file.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Files.copy(picked.toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(board).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(((ImageView) board.findViewById(R.id.btn_choose_image)).getDrawable() instanceof BitmapDrawable);

        ((EditText) board.findViewById(R.id.edit_question)).setText("Karst hills from the boat");
        board.findViewById(R.id.btn_send_question).performClick();
        TestUtil.waitFor(() -> text(list, 0, R.id.tv_content).equals("Karst hills from the boat"));
        assertEquals("Lily", text(list, 0, R.id.tv_nickname));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_photo).getVisibility());
        // The crop output was a copy of the picked file, so the uploaded bytes must equal it.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), lastUpload());
        assertEquals("", ((EditText) board.findViewById(R.id.edit_question)).getText().toString());
        assertEquals(board.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        // The cropped file must be deleted once the topic is published.
        assertFalse(cropped.exists());
    }

    /**
     * The media store as a gallery app lists it, _id, name, file: item 7 is a 64 by 48 picture, any
     * other is gone. A scanned file, such as the camera's output, becomes item 8.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before any pick; the row for item 7 is built from it.
         */
        static File picked;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection gets the three default columns.
            String[] columns = projection != null ? projection : new String[] { "_id", "_display_name", "_data" };
            MatrixCursor c = new MatrixCursor(columns);
            if ("7".equals(uri.getLastPathSegment())) {
                Map<String, Object> row = Map.of("_id", 7, "_display_name", picked.getName(), "_data", picked.getPath());
                MatrixCursor.RowBuilder b = c.newRow();
                // Values are added in the projection's order. A column missing from the map adds
                // null.
                for (String column : columns) b.add(row.get(column));
            }
            return c;
        }
        /**
         * Answers every method and argument alike with the item-8 URI in EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are ignored: insert returns null, and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps the chooser's camera or album button and returns the request it starts. */
    static ShadowActivity.IntentForResult choose(Activity board, int button) {
        Robolectric.setupContentProvider(Gallery.class, "media");
        board.findViewById(R.id.btn_choose_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
        return shadowOf(board).getNextStartedActivityForResult();
    }

    /** Picks the gallery item through the board's chooser and returns the crop it asks for. */
    static Intent cropOfPicked(Activity board, String item) {
        ShadowActivity.IntentForResult pick = choose(board, R.id.album);
        shadowOf(board).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + item)));
        // Returns the crop the pick result triggers, not the pick itself.
        return shadowOf(board).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aGalleryPickIsCroppedAtThePicturesOwnSizeOrTheAskedOneWhenItsFileIsGone() throws Exception {
        ArticleListActivity board = openBoard(0, true);
        Gallery.picked = new File(board.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", Gallery.picked);

        // Item 9 has no row, so the crop is asked for the content URI itself. Cancelling clears
        // the request before the next pick.
        Intent crop = cropOfPicked(board, "9");
        assertEquals("content://media/external/images/media/9", crop.getData().toString());
        shadowOf(board).receiveResult(crop, Activity.RESULT_CANCELED, null);

        crop = cropOfPicked(board, "7");
        // Item 7's file is 64 by 48, so the output size matches it. The aspect check multiplies
        // crosswise, so a reduced ratio also passes: 4:3 gives 64*3 = 48*4 = 192.
        assertEquals(64, crop.getIntExtra("outputX", 0));
        assertEquals(48, crop.getIntExtra("outputY", 0));
        assertEquals(64 * crop.getIntExtra("aspectY", 0), 48 * crop.getIntExtra("aspectX", 0));
    }

    /** The camera writing its photo to the screen's temp file, which the media store gave it as item 8. */
    static File takePhoto(BasePhotoChooseListActivity<?> board) throws Exception {
        // getTempPhotoPath is where the camera request points its output, so writing here stands
        // for the camera's shot.
        File photo = new File(board.getTempPhotoPath());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    @Test
    public void aPhotoTakenOrPickedIsShownUncroppedWhenNoCropToolIsThere() throws Exception {
        ArticleListActivity board = openBoard(0, true);
        ImageView button = (ImageView) board.findViewById(R.id.btn_choose_image);
        Drawable icon = button.getDrawable();
        ShadowActivity.IntentForResult camera = choose(board, R.id.take_photo);
        takePhoto(board);
        // With checkActivities(true), Robolectric throws on intents that no activity resolves. No
        // crop tool is registered, so the screen must show the photo uncropped.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(board).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Drawable taken = button.getDrawable();
        assertNotSame(icon, taken);

        // Checking is turned off while choose starts the pick, which nothing resolves either, and
        // turned on again before the result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ShadowActivity.IntentForResult pick = choose(board, R.id.album);
        File picked = new File(board.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(board).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotSame(taken, button.getDrawable());
    }

    @Test
    public void aPhotoTakenWhileTheSystemRecreatedTheScreenIsStillCropped() throws Exception {
        MainActivity main = openMain(true);
        Intent intent = new Intent(main, MyArticleListActivity.class).putExtra("boardId", 1).putExtra("title", "My topics");
        ActivityController<MyArticleListActivity> first = Robolectric.buildActivity(MyArticleListActivity.class, intent).setup();
        ShadowActivity.IntentForResult camera = choose(first.get(), R.id.take_photo);
        Bundle saved = new Bundle();
        // The first instance goes through pause, stop, saved state and destroy before the photo is
        // written, as when the system recreates the screen during the camera.
        first.pause().stop().saveInstanceState(saved).destroy();
        File photo = takePhoto(first.get());

        // The instance restored from the saved bundle must still recognise the camera result and
        // ask for a crop. It asks for outputX 1080, not the photo's 64, and keeps the file.
        MyArticleListActivity mine = Robolectric.buildActivity(MyArticleListActivity.class, intent).setup(saved).get();
        shadowOf(mine).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1080, crop.intent.getIntExtra("outputX", 0));
        assertTrue(photo.exists());
    }

    @Test
    public void anEmptyTopicIsNotSent() throws Exception {
        ArticleListActivity board = openBoard(0, true);
        DropPullListView list = list(board);
        // totalCount is read from the backend before and after, so a send that never reaches the
        // list is still caught.
        int before = backend("getTopicList", "boardId", "1").get("totalCount").getAsInt();
        String top = text(list, 0, R.id.tv_content);
        ((EditText) board.findViewById(R.id.edit_question)).setText("   ");
        board.findViewById(R.id.btn_send_question).performClick();
        // There is no event to wait for, so a fixed pause and an idle give any send the chance to
        // reach the backend.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, backend("getTopicList", "boardId", "1").get("totalCount").getAsInt());
        assertEquals(top, text(list, 0, R.id.tv_content));
    }

    @Test
    public void likingATopicRaisesItsCountAndShowsTheLike() throws Exception {
        ArticleListActivity board = openBoard(0, true);
        DropPullListView list = list(board);
        int i = 0;
        while (!row(list, i).findViewById(R.id.btn_like).isEnabled()) i++;
        TextView like = (TextView) row(list, i).findViewById(R.id.btn_like);
        int count = Integer.parseInt(like.getText().toString());
        like.performClick();
        TestUtil.waitFor(() -> !like.isEnabled());
        // A like raises the count by exactly one and disables the button.
        assertEquals("" + (count + 1), like.getText().toString());
        assertEquals(board.getString(R.string.like_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopicsCommentsLoadPageByPageAndAReplyGoesOnTop() throws Exception {
        ArticleListActivity board = openBoard(0, true);
        DropPullListView topics = list(board);
        String topic = text(topics, 0, R.id.tv_content);
        row(topics, 0).findViewById(R.id.btn_comment).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        // The comment intent carries the topic id under the "boardId" extra. Eleven replies are
        // added through the backend.
        String topicId = "" + intent.getIntExtra("boardId", 0);
        for (int i = 1; i <= 11; i++) backend("replyTopic", "topicId", topicId, "custId", "10001", "replyContent", "Note " + i);

        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        DropPullListView list = list(comments);
        // Item 0 is the topic, followed by a page of 10 replies, newest first: 11 items with Note
        // 11 at index 1. The second page starts at index 11 with Note 1.
        TestUtil.waitFor(() -> items(list) == 11);
        assertEquals(topic, text(list, 0, R.id.tv_content));
        assertEquals("Note 11", text(list, 1, R.id.tv_content));
        clickFooter(list);
        TestUtil.waitFor(() -> items(list) > 11);
        assertEquals("Note 1", text(list, 11, R.id.tv_content));

        ((EditText) comments.findViewById(R.id.edit_question)).setText("Thanks, very helpful");
        comments.findViewById(R.id.btn_send_question).performClick();
        // A new reply goes to index 1, directly under the topic, with the logged-in seed's
        // nickname.
        TestUtil.waitFor(() -> text(list, 1, R.id.tv_content).equals("Thanks, very helpful"));
        assertEquals("Lily", text(list, 1, R.id.tv_name));
        assertEquals(comments.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyAndATopicOfMineUploadTheirChosenPhoto() throws Exception {
        ArticleListActivity board = openBoard(0, true);
        row(list(board), 0).findViewById(R.id.btn_comment).performClick();
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        TestUtil.waitFor(() -> items(list(comments)) > 0);
        int replies = items(list(comments));
        // A file at the temp path counts as the chosen photo without going through the chooser.
        byte[] photo = choosePhoto(comments.getTempPhotoPath());
        ((EditText) comments.findViewById(R.id.edit_question)).setText("Worth the climb");
        comments.findViewById(R.id.btn_send_question).performClick();
        TestUtil.waitFor(() -> items(list(comments)) > replies);
        assertEquals("Worth the climb", text(list(comments), 1, R.id.tv_content));
        assertArrayEquals(photo, lastUpload());

        // Opened with boardId only and no title.
        MyArticleListActivity mine = Robolectric.buildActivity(MyArticleListActivity.class,
                new Intent(board, MyArticleListActivity.class).putExtra("boardId", 1)).setup().get();
        TestUtil.waitFor(() -> items(list(mine)) > 0);
        photo = choosePhoto(mine.getTempPhotoPath());
        ((EditText) mine.findViewById(R.id.edit_question)).setText("Rice terraces at dawn");
        mine.findViewById(R.id.btn_send_question).performClick();
        TestUtil.waitFor(() -> text(list(mine), 0, R.id.tv_content).equals("Rice terraces at dawn"));
        assertArrayEquals(photo, lastUpload());
    }

    @Test
    public void aTopicsPhotoOpensFullScreenFromItsCachedFile() throws Exception {
        ArticleListActivity board = openBoard(0, true);
        DropPullListView list = list(board);
        int i = 0;
        while (!text(list, i, R.id.tv_content).startsWith("Sunrise over the Li River")) i++;
        View photo = row(list, i).findViewById(R.id.iv_photo);
        // The disk cache is keyed by the image URL. The test waits until the loader has saved it.
        File cached = ImageLoader.getInstance().getDiskCache().get(TestUtil.backend().baseUrl() + "/img/topic3.png");
        TestUtil.waitFor(cached::exists);
        photo.performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer receives the cached file's path, not the URL.
        assertEquals(cached.getAbsolutePath(), intent.getStringExtra("path"));

        PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        ImageView view = (ImageView) viewer.findViewById(R.id.photoview);
        TestUtil.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        // Tapping the photo closes the viewer.
        view.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void myTopicsOpenByTheirIntentAndPublishAText() throws Exception {
        MainActivity main = openMain(true);
        // Started through startActivity and built from the recorded intent, so the screen reads
        // its extras exactly as they were sent.
        main.startActivity(new Intent(main, MyArticleListActivity.class).putExtra("boardId", 1).putExtra("title", "My topics"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        MyArticleListActivity mine = Robolectric.buildActivity(MyArticleListActivity.class, intent).setup().get();
        DropPullListView list = list(mine);
        TestUtil.waitFor(() -> items(list) > 0);
        assertEquals("My topics", ((TextView) mine.findViewById(R.id.tv_titlebar_title)).getText().toString());
        ((EditText) mine.findViewById(R.id.edit_question)).setText("Back home, already planning the next one");
        mine.findViewById(R.id.btn_send_question).performClick();
        TestUtil.waitFor(() -> text(list, 0, R.id.tv_content).equals("Back home, already planning the next one"));
        // A text-only topic hides the photo view rather than leaving it blank.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_photo).getVisibility());
    }
}

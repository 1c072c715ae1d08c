/*
 * Robolectric tests for how messages are built, summarized, drawn into a message row and saved,
 * and for how a backend history page becomes a message list. Outgoing messages are turned into
 * elements, passed through TIMStubServer.deliver and read back as received ones, either through
 * MessageFactory or through the list that ChatActivity shows. The setUp method logs in as the
 * doctor before every test. The helpers share one pattern: row() inflates a fresh item_message
 * row, showMessage fills it, and bubbleText or getView reads the result. The history tests hand a
 * JSON page to HistoryMessageManager and watch its listener callbacks, its toasts and the rows its
 * messages draw.
 */
package com.garnetia.imsdk.model;

import static com.garnetia.imsdk.ImTestSupport.SELF;
import static com.garnetia.imsdk.ImTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garnetia.imsdk.ImTestSupport;
import com.garnetia.imsdk.R;
import com.garnetia.imsdk.model.message.CustomTextDto;
import com.garnetia.imsdk.model.message.CustomTextMessage;
import com.garnetia.imsdk.model.message.FileMessage;
import com.garnetia.imsdk.model.message.GroupTipMessage;
import com.garnetia.imsdk.model.message.Message;
import com.garnetia.imsdk.model.message.MessageFactory;
import com.garnetia.imsdk.ui.base.ViewHolder;
import com.garnetia.imsdk.ui.photoview.PhotoViewInfo;
import com.garnetia.imsdk.ui.view.activity.ChatActivity;
import com.garnetia.imsdk.util.TimeUtil;
import com.garnetia.imsdk.util.manager.HistoryMessageManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Application app;

    @Before
    public void setUp() {
        // The rows, toasts and file paths in every test are resolved against this application, so
        // setUp refreshes it before each test.
        app = RuntimeEnvironment.getApplication();
        ImTestSupport.loginAsDoctor();
    }

    /**
     * Inflating with a null parent gives a detached row, so every call yields an untouched layout
     * that tests can compare against.
     */
    private ViewHolder row() {
        return new ViewHolder(LayoutInflater.from(app).inflate(R.layout.item_message, null));
    }

    /**
     * The bubble is a container. Its first child is either the text itself or a layout that wraps
     * the text, so the helper descends at most two levels before casting. A deeper nesting would
     * fail the TextView cast.
     */
    private static String bubbleText(ViewHolder holder, int bubble) {
        View view = ((ViewGroup) holder.getView(bubble)).getChildAt(0);
        if (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return ((TextView) view).getText().toString();
    }

    /**
     * Both display flags are set, so the built message is drawn on the sender's side as well as on
     * the receiver's.
     */
    private static CustomTextDto batch(String text) {
        CustomTextDto dto = new CustomTextDto();
        dto.setText(text);
        dto.setDisplayOnSender(true);
        dto.setDisplayOnReceiver(true);
        return dto;
    }

    @Test
    public void batchTextIsBuiltSummarizedAndDrawn() {
        TIMMessage sent = new CustomTextMessage(batch("明日停诊")).getMessage();
        // Delivering only the element of the outgoing message makes it arrive as a C2C message
        // from app_u2 at time 1000, so the rest of the test sees it as received.
        TIMMessage received = TIMStubServer.deliver(TIMConversationType.C2C, "app_u2", "app_u2", 1000, sent.getElement(0));
        // MessageFactory has to recognise the custom element and rebuild it as a
        // CustomTextMessage, not as a generic message.
        Message message = MessageFactory.getMessage(received);
        assertTrue(message instanceof CustomTextMessage);
        assertEquals("明日停诊", message.getSummary(app));
        ViewHolder holder = row();
        // A received message fills the left bubble, hides the right panel and shows no sending
        // mark.
        message.showMessage(holder, app);
        assertEquals("明日停诊", bubbleText(holder, R.id.leftMessage));
        assertEquals(View.GONE, holder.getView(R.id.rightPanel).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.sending).getVisibility());

        // Custom data that is not valid JSON gives an empty summary instead of an exception.
        TIMMessage malformed = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData("{not json".getBytes());
        malformed.addElement(elem);
        assertEquals("", new CustomTextMessage(malformed).getSummary(app));
    }

    @Test
    public void fileMessageIsNamedFromItsPathAndSavedToDownloads() throws Exception {
        File source = new File(app.getFilesDir(), "report.pdf");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        FileMessage built = new FileMessage(source.getPath());
        // The element's file name is the last segment of the source path.
        assertEquals("report.pdf", ((TIMFileElem) built.getMessage().getElement(0)).getFileName());
        assertEquals("[文件]", built.getSummary(app));
        ViewHolder holder = row();
        // Marking the message as self makes it draw into the right bubble.
        built.setSelf(true);
        built.showMessage(holder, app);
        assertEquals("report.pdf", bubbleText(holder, R.id.rightMessage));
        // Not yet sent through the IM stand-in.
        assertEquals(View.VISIBLE, holder.getView(R.id.sending).getVisibility());

        // save copies the file into the public Downloads folder under the same name, and the
        // comparison checks that the bytes arrive unchanged.
        built.save();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void failedFileWriteShowsSaveFail() throws Exception {
        File source = new File(app.getFilesDir(), "scan.png");
        Files.write(source.toPath(), new byte[]{9});
        // A folder where the file should go makes the write fail.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "scan.png").mkdirs();
        // save reports the failure through a toast and does not throw, so the test reads the
        // latest toast.
        new FileMessage(source.getPath()).save();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a group tip of the given type for group g1 that names app_u2 as the affected member.
     */
    private static TIMMessage tip(TIMGroupTipsType type) {
        TIMMessage message = new TIMMessage();
        message.addElement(new TIMGroupTipsElem(type, "g1", Collections.singletonList("app_u2")));
        return message;
    }

    @Test
    public void groupTipSummaryFollowsTheTipType() {
        // The summary is chosen by tip type. Kick gives the member-change text, ModifyMemberInfo
        // the member-profile text, CancelAdmin the admin text and ModifyGroupInfo the
        // group-profile text.
        assertEquals("群成员变更", new GroupTipMessage(tip(TIMGroupTipsType.Kick)).getSummary(app));
        assertEquals("群成员资料变更", new GroupTipMessage(tip(TIMGroupTipsType.ModifyMemberInfo)).getSummary(app));
        assertEquals("管理员变更", new GroupTipMessage(tip(TIMGroupTipsType.CancelAdmin)).getSummary(app));
        assertEquals("群资料变更", new GroupTipMessage(tip(TIMGroupTipsType.ModifyGroupInfo)).getSummary(app));
        // A message with no element at all falls back to the not-a-friend text.
        assertEquals("对方已不是好友，请先加好友", new GroupTipMessage(new TIMMessage()).getSummary(app));
        // A summary passed to the constructor replaces the one derived from the type; without it,
        // Join gives the member-change text, as the next test shows.
        assertEquals("已退出该群", new GroupTipMessage(tip(TIMGroupTipsType.Join), "已退出该群").getSummary(app));
    }

    @Test
    public void groupTipDrawsTheSystemRowAndNothingWhenItsSummaryIsEmpty() {
        ViewHolder holder = row();
        // A tip draws only into the system row: the system text becomes its summary and the left
        // panel is hidden.
        new GroupTipMessage(tip(TIMGroupTipsType.Join)).showMessage(holder, app);
        assertEquals(View.VISIBLE, holder.getView(R.id.systemMessage).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.leftPanel).getVisibility());
        assertEquals("群成员变更", ((TextView) holder.getView(R.id.systemMessage)).getText().toString());

        ViewHolder untouched = row();
        TIMMessage notATip = new TIMMessage();
        notATip.addElement(text("不是群提示"));
        // A text element is not a tip, so the summary is empty and the row stays as inflated, with
        // empty system text and a visible left panel.
        new GroupTipMessage(notATip).showMessage(untouched, app);
        assertEquals("", ((TextView) untouched.getView(R.id.systemMessage)).getText().toString());
        assertEquals(View.VISIBLE, untouched.getView(R.id.leftPanel).getVisibility());
    }

    @Test
    public void chatPageShowsTheConversationsMessages() throws Exception {
        File source = new File(app.getFilesDir(), "ct.dcm");
        Files.write(source.toPath(), new byte[]{7});
        // Four group messages from app_u2 to g1 at 1000, 1010, 1020 and 2000 cover the text, file,
        // custom text and tip kinds in order.
        TIMStubServer.deliver(TIMConversationType.Group, "g1", "app_u2", 1000, text("请看片子"));
        TIMStubServer.deliver(TIMConversationType.Group, "g1", "app_u2", 1010, new FileMessage(source.getPath()).getMessage().getElement(0));
        TIMStubServer.deliver(TIMConversationType.Group, "g1", "app_u2", 1020, new CustomTextMessage(batch("今晚会诊")).getMessage().getElement(0));
        TIMStubServer.deliver(TIMConversationType.Group, "g1", "app_u2", 2000, tip(TIMGroupTipsType.Join).getElement(0));
        ChatActivity.navToChat(app, "g1", "心内科群", TIMConversationType.Group);
        // navToChat only starts an intent, so the activity is built from the intent that the
        // application recorded.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("心内科群", chat.getTitle().toString());
        // The message list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, list.getAdapter().getCount());
        String[] shown = new String[4];
        // The first three rows come from another user, so their text sits in the left bubble; for
        // the file row, that text is its file name.
        for (int i = 0; i < 3; i++) {
            shown[i] = bubbleText((ViewHolder) list.getAdapter().getView(i, null, list).getTag(), R.id.leftMessage);
        }
        ViewHolder tipRow = (ViewHolder) list.getAdapter().getView(3, null, list).getTag();
        shown[3] = ((TextView) tipRow.getView(R.id.systemMessage)).getText().toString();
        assertArrayEquals(new String[]{"请看片子", "ct.dcm", "今晚会诊", "群成员变更"}, shown);
        // The tip arrives 980 s after the previous message, and its row shows the time mark.
        assertEquals(View.VISIBLE, tipRow.getView(R.id.systemTime).getVisibility());
    }

    /**
     * Builds one entry in the shape the backend returns: sender, timestamp, display name, user
     * type and a one-item MsgBody list that holds the MsgType and its MsgContent.
     */
    private static JSONObject historyEntry(String from, long time, String type, JSONObject content) {
        JSONObject body = new JSONObject();
        body.put("MsgType", type);
        body.put("MsgContent", content);
        JSONObject entry = new JSONObject();
        entry.put("From_Account", from);
        entry.put("MsgTimeStamp", time);
        entry.put("displayName", from);
        entry.put("userType", "1");
        entry.put("MsgBody", Collections.singletonList(body));
        return entry;
    }

    /**
     * Builds the MsgContent of a text entry.
     */
    private static JSONObject textContent(String text) {
        JSONObject content = new JSONObject();
        content.put("Text", text);
        return content;
    }

    @Test
    public void historyPageIsParsedOldestFirstWithTimeMarks() {
        // An image entry lists its pictures in ImageInfoArray. This one has a single URL, which is
        // what the photo list should hold at the end.
        JSONObject image = new JSONObject();
        JSONObject url = new JSONObject();
        url.put("URL", "http://img.example/1.jpg");
        image.put("ImageInfoArray", Collections.singletonList(url));
        List<JSONObject> data = new ArrayList<>();
        // The backend gives the newest first; times in milliseconds.
        data.add(historyEntry("u2", 2_000_000_000_000L, "TIMTextElem", textContent("最新")));
        data.add(historyEntry(SELF, 1_999_999_990_000L, "TIMImageElem", image));
        // u12 is another user, though its id holds the doctor's u1.
        data.add(historyEntry("app_u12", 1_999_999_000_000L, "TIMSoundElem", new JSONObject()));
        JSONObject page = new JSONObject();
        // A code of "0" marks the page as a success; total is the count of all history messages,
        // not only the entries on this page.
        page.put("code", "0");
        page.put("total", 45);
        page.put("data", data);

        HistoryMessageManager manager = new HistoryMessageManager(app);
        manager.setHistoryJsonObject(page);
        final boolean[] success = new boolean[1];
        HistoryMessageManager.HistoryParserListener listener = new HistoryMessageManager.HistoryParserListener() {
            @Override
            public void onSucess() {
                success[0] = true;
            }

            @Override
            public void onNoData() {
            }
        };
        // Both parses are refreshes of the same page.
        manager.parseHistoryMessage(true, listener);
        // A refresh that clears the messages starts the images over too.
        manager.parseHistoryMessage(true, listener);
        assertTrue(success[0]);
        // The page count is derived from total 45.
        assertEquals(3, manager.getTotalPage());
        List<Message> messages = manager.getMessageArrayList();
        // Parsing reverses the newest-first entries, so index 0 is the oldest. Its sound type has
        // no handler and yields the unsupported-type summary.
        assertEquals("[暂不支持的消息类型]", messages.get(0).getSummary(app));
        assertEquals("[图片]", messages.get(1).getSummary(app));
        assertEquals("最新", messages.get(2).getSummary(app));
        // The image was sent by SELF, so it counts as the user's own message.
        assertTrue(messages.get(1).isSelf());
        assertFalse(messages.get(0).isSelf());
        // The oldest gets a mark; the image is 990 s after it, the newest only 10 s after the image.
        // History was sent long ago: no row shows the sending mark.
        ViewHolder[] rows = {row(), row(), row()};
        int[] marks = new int[3];
        int[] sending = new int[3];
        for (int i = 0; i < 3; i++) {
            messages.get(i).showMessage(rows[i], app);
            marks[i] = rows[i].getView(R.id.systemTime).getVisibility();
            sending[i] = rows[i].getView(R.id.sending).getVisibility();
        }
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.GONE}, marks);
        assertArrayEquals(new int[]{View.GONE, View.GONE, View.GONE}, sending);
        // getChatTimeStr takes seconds. A time exactly one day before now is labelled as yesterday
        // followed by a time.
        assertTrue(TimeUtil.getChatTimeStr(System.currentTimeMillis() / 1000 - 86400).startsWith("昨天 "));
        // Only one image URL is listed even though the page was parsed twice.
        assertEquals(1, PhotoViewInfo.getInstance().getHistoryImgList().size());
    }

    @Test
    public void historyErrorsToastOrReportNoData() {
        HistoryMessageManager manager = new HistoryMessageManager(app);
        final int[] noData = new int[1];
        HistoryMessageManager.HistoryParserListener listener = new HistoryMessageManager.HistoryParserListener() {
            @Override
            public void onSucess() {
            }

            @Override
            public void onNoData() {
                noData[0]++;
            }
        };
        // With no JSON set, parsing returns null.
        assertNull(manager.parseHistoryMessage(true, listener));
        JSONObject failed = new JSONObject();
        failed.put("code", "500");
        manager.setHistoryJsonObject(failed);
        // A failing code without a message toasts the default not-found text.
        manager.parseHistoryMessage(true, listener);
        assertEquals("没有找到相关消息", ShadowToast.getTextOfLatestToast());
        // Once the response carries a message, that message is toasted instead.
        failed.put("message", "群不存在");
        manager.parseHistoryMessage(true, listener);
        assertEquals("群不存在", ShadowToast.getTextOfLatestToast());
        JSONObject empty = new JSONObject();
        empty.put("code", "0");
        // A successful response with total 0 has no messages to show.
        empty.put("total", 0);
        manager.setHistoryJsonObject(empty);
        manager.parseHistoryMessage(true, listener);
        // Across the four parses, onNoData is called twice.
        assertEquals(2, noData[0]);
    }
}

/*
 * Turns one page of group-chat history, given as a server JSON reply, into Message objects for
 * display. A caller sets the reply with setHistoryJsonObject and then calls parseHistoryMessage.
 * For each entry, parseHistoryMessage builds a one-element TIMMessage, wraps it through
 * MessageFactory, attaches the sender details as a Participant and inserts the result at the head
 * of messageArrayList. Image messages are also gathered in historyImgList, which goes to the
 * PhotoViewInfo singleton after each parsed page.
 */
package com.garnetia.imsdk.util.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetia.imsdk.R;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.model.base.UserProfile;
import com.garnetia.imsdk.model.conversation.Participant;
import com.garnetia.imsdk.model.message.ImageMessage;
import com.garnetia.imsdk.model.message.Message;
import com.garnetia.imsdk.model.message.MessageFactory;
import com.garnetia.imsdk.service.bean.HistoryMessage;
import com.garnetia.imsdk.service.bean.UserInfo;
import com.garnetia.imsdk.ui.photoview.PhotoViewInfo;
import com.garnetia.imsdk.util.TimeUtil;
import com.garnetia.imsdk.util.system.ToastUtil;
import com.garnetia.imsdk.vendors.okhttp.utils.AccountManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryMessageManager {
    private HistoryMessage historyMessage;
    private JSONObject historyJsonObject;
    private ArrayList<Message> messageArrayList;//消息对像数组(包含历史消息数据和分页数据)
    private List<TIMMessage> historyImgList;//历史图片消息数组
    private Context context;

    public HistoryMessageManager(Context context) {
        this.historyMessage = new HistoryMessage();
        // Taken once from historyMessage; from then on the manager adds to, clears and returns
        // this reference.
        this.messageArrayList = historyMessage.getMessageArrayList();
        this.context = context;

        // Kept across pages, so image messages from every parsed page stay in the list handed to
        // PhotoViewInfo; isClearAllData starts it over with the messages.
        this.historyImgList = new ArrayList<>();
    }

    public void setHistoryJsonObject(JSONObject historyJsonObject) {
        this.historyJsonObject = historyJsonObject;
    }

    public int getHistoryMessageSize() {
        return messageArrayList.size();
    }

    /**
     * Empties only the messages; historyImgList keeps its images until a parse runs with
     * isClearAllData set.
     */
    public void clearMessage() {
        messageArrayList.clear();
    }

    /**
     * 解析历史消息
     */
    public HistoryMessage parseHistoryMessage(boolean isClearAllData, HistoryParserListener historyParserListener) {

        // With no reply set, the listener gets onNoData and the method returns null, the only path
        // that returns null instead of historyMessage.
        if (historyJsonObject==null) {
            historyParserListener.onNoData();
            return null;
        }

        // Pass true for a fresh load; with false, the new page's entries stack above those already
        // held, and its images are appended.
        if (isClearAllData) {
            messageArrayList.clear();
            historyImgList.clear();
        }
        Log.d("chatHistory", "chatHistory="+historyJsonObject.toJSONString());
        String code = historyJsonObject.getString("code");
        // Only a code of "0" is parsed; any other code shows a toast and calls neither listener
        // method, leaving the lists as they were apart from any clearing above.
        if("0".equals(code)){

            int totalSize = historyJsonObject.getInteger("total");
            historyMessage.setTotalSize(totalSize);


            JSONArray dataArray = historyJsonObject.getJSONArray("data");
            // An empty page still records the total, but stops before PhotoViewInfo is updated and
            // before onSucess.
            if(dataArray==null || dataArray.size()==0){
                historyParserListener.onNoData();
                return historyMessage;
            }

            int historyMsgSize = dataArray.size();

            // Each entry goes to index 0, so the list ends up in the reverse of data order: data
            // [A, B, C] gives [C, B, A], and a later page [D, E] then gives [E, D, C, B, A].
            for(int i=0; i < historyMsgSize; i++){
                TIMMessage timMessage = new TIMMessage();
                JSONObject msgObject = dataArray.getJSONObject(i);
                String fromAccount = msgObject.getString("From_Account");
                timMessage.setSender(fromAccount);

                TIMElem timElem = getTIMElem(msgObject.getJSONArray("MsgBody"));
                timMessage.addElement(timElem);
                //创建消息对象
                Message msg = MessageFactory.getMessage(timMessage);
                // The sender is matched against the signed-in user through isSelf, and every entry
                // is marked as a group message.
                msg.setSelf(isSelf(fromAccount));
                msg.setConversationType(TIMConversationType.Group);
                msg.isHistoryMessage = true;
                msg.setTimeStamp(TimeUtil.timestampFormate(msgObject.getLong("MsgTimeStamp")));

                //设置发送者信息
                UserProfile userProfile = new UserProfile();
                userProfile.setFaceUrl(msgObject.getString("imageUrl100"));

                //userType包装为json, 如: {"A":"P"}
                userProfile.setUserType("{\"A\":\"" + msgObject.getString("userType") + "\"}");

                userProfile.setNickName(msgObject.getString("displayName"));
                userProfile.setIdentifier(fromAccount);


                msg.setParticipant(loadParticipant(userProfile));

                //添加时间前的最后一个消息
                if(i!=historyMsgSize-1){
                    JSONObject nextMsgObject = dataArray.getJSONObject(i+1);
                    msg.setHasTime(TimeUtil.timestampFormate(nextMsgObject.getLong("MsgTimeStamp")));
                    messageArrayList.add(0, msg);
                }else{
                    messageArrayList.add(0, msg);
                }

                // 添加历史图片消息
                if(msg instanceof ImageMessage) {
                    // The raw TIMMessage is kept in data order, not in the reversed display order.
                    historyImgList.add(timMessage);
                }
            }

            PhotoViewInfo.getInstance().setHistoryImgList(historyImgList);

            // The message now at the head of the list gets 0 as its time value, after the
            // per-entry values set in the loop.
            if(messageArrayList.size()>0){
                messageArrayList.get(0).setHasTime(0L);
            }

            historyParserListener.onSucess();

        }else{

            String errMsg = historyJsonObject.getString("message");

            if(TextUtils.isEmpty(errMsg)){
                errMsg = context.getResources().getString(R.string.no_match_message);
            }
            ToastUtil.showToast(context, errMsg);
        }
        return historyMessage;
    }

    public interface HistoryParserListener {
        void onSucess();

        void onNoData();
    }

    /**
     * Copies the profile fields onto a Participant with type "0" and marks it loaded; a null
     * profile yields an empty Participant.
     */
    private Participant loadParticipant(UserProfile user) {
        Participant participant = new Participant();
        if (user != null) {
            participant.setName(user.getNickName());
            participant.setAvatarUrl(user.getFaceUrl());
            participant.setType("0");
            participant.setUserType(user.getUserType());
            participant.setIdentify(user.getIdentifier());
            participant.setLoaded(true);
        }
        return participant;
    }


    /**
     * Builds an element from the first MsgBody entry only. An image becomes a TIMImageElem whose
     * path is the URL JSON from getImageUrlJsonStr, and text keeps its Text. Any other MsgType
     * becomes text set to the configured unknown-message text, or to not_support_message_type when
     * that is empty. An empty array returns null.
     */
    private TIMElem getTIMElem(JSONArray msgBodyArray){
        TIMElem timElem = null;
        //仅解析第一条消息体(即使有多条)
        for(Iterator<Object> msgIt=msgBodyArray.iterator(); msgIt.hasNext();){
            JSONObject msgJsonObj = (JSONObject)msgIt.next();// 获取json对像内容
            String msgTypeStr = msgJsonObj.getString("MsgType"); // 消息类型
            if("TIMImageElem".equals(msgTypeStr)){
                TIMImageElem imgElem = new TIMImageElem();
                JSONObject msgContentObj = getMsgContentJsonObj(msgJsonObj);
                JSONArray imgArray = msgContentObj.getJSONArray("ImageInfoArray");
                String imgJsonStr = getImageUrlJsonStr(imgArray);
                imgElem.setPath(imgJsonStr);//解析三种图片地址为json串, 设置进入TIMImageElem对像
                timElem = imgElem;
            }else if("TIMTextElem".equals(msgTypeStr)){
                TIMTextElem txtElem = new TIMTextElem();
                JSONObject msgContentObj = msgJsonObj.getJSONObject("MsgContent");
                String textStr = msgContentObj.getString("Text");
                txtElem.setText(textStr);
                timElem = txtElem;
            }else{//未知消息类型
                TIMTextElem txtElem = new TIMTextElem();
                String unknownMessageText = IMApplication.getInstance().getSdkConfig().getChatConfig().getUnknownMessageText();
                if (TextUtils.isEmpty(unknownMessageText)){
                    unknownMessageText =context.getResources().getString(R.string.not_support_message_type);
                }
                txtElem.setText(unknownMessageText);
                timElem = txtElem;
            }
            break; //只取第一条, 不继续循环
        }
        return timElem;
    }

    /**
     *
     * 解析出三种图片地址为json串
     * @param imgUrlArray	图片地址json数组
     */
    private String getImageUrlJsonStr(JSONArray imgUrlArray){
        String imgJsonStr = "";
        JSONObject imgJsonObj = null;
        // URLs are named by position: index 0 is original, 1 is mid and 2 is thumb, and any
        // further ones are skipped. Three entries give {"original":…,"mid":…,"thumb":…}, one entry
        // gives only original, and a null or empty array gives the empty string.
        if(imgUrlArray!=null && imgUrlArray.size()!=0){
            imgJsonObj = new JSONObject();
            for(int i=0,len=imgUrlArray.size(); i<len; i++){
                JSONObject imgTmpObj = imgUrlArray.getJSONObject(i);
                String imgUrlStr = imgTmpObj.getString("URL");
                if(i==0){
                    imgJsonObj.put("original", imgUrlStr);
                }else if(i==1){
                    imgJsonObj.put("mid", imgUrlStr);
                }else if(i==2){
                    imgJsonObj.put("thumb", imgUrlStr);
                }
            }
            if(imgJsonObj!=null && imgJsonObj.size()!=0){
                imgJsonStr = imgJsonObj.toJSONString();
            }
        }
        return imgJsonStr;
    }

    private JSONObject getMsgContentJsonObj(JSONObject jsonObj){
        return jsonObj.getJSONObject("MsgContent");
    }


    /**
     * 判断是否是自己发出的消息
     *
     * @param senderId 发送者id
     */
    private boolean isSelf(String senderId) {
        String currentUserId = UserInfo.getInstance().getId();

        if (currentUserId != null && senderId != null) {
            // Both ids are compared as heren accounts, so for user "u12" both "u12" and "app_u12"
            // are self, and "u1" or "app_u123" are not. A null on either side gives false.
            if (AccountManager.TencentToHerenAccount(currentUserId).equals(AccountManager.TencentToHerenAccount(senderId))) {
                return true;
            }
        }

        return false;
    }

    public int getTotalPage(){
        return historyMessage.getTotalPage();
    }

    /**
     * Returns the live list, so later parses and clearMessage change what the caller holds.
     */
    public ArrayList<Message> getMessageArrayList(){
        return messageArrayList;
    }

}

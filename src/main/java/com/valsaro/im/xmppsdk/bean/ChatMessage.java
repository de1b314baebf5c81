/*
 * Models one chat message for sending and receiving: ids, sender and receiver, time, type,
 * delivery status, direction and a list of body parts stored as UnparseChildBody. The factory
 * methods build outgoing messages by wrapping one ChildBody (text, image, product or order) in the
 * constructor, which assigns a random id and the current device time. Each factory then sets the
 * sender, the participant and SEND direction. createReceiveMessage makes an empty shell for
 * parsing code to fill. toMessage delegates packet conversion to IMXmlParseHelper, and the nested
 * enums turn stored ordinals back into values.
 */
package com.valsaro.im.xmppsdk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.childbody.ChildBody;
import com.valsaro.im.xmppsdk.bean.childbody.ChildImage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;

public class ChatMessage implements Comparable<ChatMessage> {

	/**
	 * 消息Id
	 */
	private String mUniqueId;

	/**
	 * 消息发送方
	 */
	private String from;

	/**
	 * 消息接收方（Chat时）
	 */
	private String to ;

	/**
	 * 消息接收方,群Id(GroupChat时)
	 */
	private String groupId ;

	/**
	 * 扩展属性：时间
	 */
	private String msgTime;

	/**
	 * 扩展属性：xml
	 */
	private String xml ;
	
	/**
	 * 扩展属性：消息内容
	 */
	@Expose
	@SerializedName("bodyList")
	private List<UnparseChildBody> bodyList;

	/**
	 * 扩展属性：消息备注
	 */
	private String remark;
	
	/**
	 * 扩展属性：消息状态
	 */
	private Status status = Status.CREATE;
	
	/**
	 * 扩展属性：消息主类型
	 */
	private int msgType = TXT;
	
	/**
	 * Values for msgType; the factories set text 0, image 1, product 2 and order 3.
	 */
	public static final int TXT = 0;

	public static final int IMAGE = 1;
	
	public static final int PRODUCT = 2;
	
	public static final int ORDER = 3;
	
	public static final int MIX = 4;
	
	/**
	 * isFlag compares flag against this value, so only 1 counts as flagged and the default 0 does
	 * not.
	 */
	public static final int FAGFLAG=1;
	/**
	 * 扩展属性：消息类型 (单聊|群聊)
	 */
	private ChatType chatType = ChatType.Chat;
	
	
	/**
	 * 扩展属性：消息对方Id
	 */
	private String participant;
	
	/**
	 * 扩展属性：消息方向(发送|接收)
	 */
	private Direct mDirect = Direct.RECEIVE;
	
	/**
	 * 扩展属性：是否发送了回执
	 */
	private boolean isReceipt = false;
	
	private int flag=0;
	/**
	 * 扩展属性：消息url
	 */
	private String url;

	/**
	 * 扩展属性：会话Id
	 */
	private long conversationId;

	public ChatMessage() {
	}

	/**
	 * A message built here starts with exactly one body part, converted with toUnparseChild. Its
	 * time is the device clock formatted by DateUtils. Status stays CREATE and direction stays
	 * RECEIVE until a factory or caller changes them.
	 */
	public ChatMessage(ChildBody body ,int msgType) {
		this.mUniqueId = UUID.randomUUID().toString();
		this.msgTime = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
		this.msgType = msgType;
		bodyList = new ArrayList<UnparseChildBody>();
		UnparseChildBody childBody = body.toUnparseChild();
		bodyList.add(childBody);
	}

	/**
	 * 创建一条简单消息
	 */
	public static ChatMessage createSimpleMessage(String content, String from, String participant) {
		ChildBody childBody = new ChildTXT(content);
		ChatMessage chatMessage = new ChatMessage(childBody, TXT);
		chatMessage.setFrom(from);
		chatMessage.setParticipant(participant);
		chatMessage.setmDirect(Direct.SEND);
		return chatMessage;
	}

	/**
	 * 创建一条图片消息
	 */
	public static ChatMessage createSendImageMessage(String localUrl, String remark, String from, String participant) {
		// The local path goes into both the url field and the image body, so getUrl returns it
		// before upload; updateImageUrl later puts the remote address in both places.
		ChildBody childBody = new ChildImage(localUrl, remark);
		ChatMessage chatMessage = new ChatMessage(childBody, IMAGE);
		chatMessage.setUrl(localUrl);
		chatMessage.setFrom(from);
		chatMessage.setParticipant(participant);
		chatMessage.setmDirect(Direct.SEND);
		chatMessage.setRemark(remark);
		return chatMessage;
	}

	/**
	 * 创建一条商品消息
	 */
	public static ChatMessage createSendProductMessage(String iid, String name, String image, String price,
			String desc, String from, String participant) {
		ChildBody childBody = new ChildProduct(iid, name, image, price, desc);
		ChatMessage chatMessage = new ChatMessage(childBody, PRODUCT);
		chatMessage.setFrom(from);
		chatMessage.setParticipant(participant);
		chatMessage.setmDirect(Direct.SEND);
		return chatMessage;
	}

	/**
	 * 创建一条订单消息
	 */
	public static ChatMessage createSendOrderMessage(ChildOrder childOrder, String from, String participant) {
		ChatMessage chatMessage = new ChatMessage(childOrder, ORDER);
		chatMessage.setFrom(from);
		chatMessage.setParticipant(participant);
		chatMessage.setmDirect(Direct.SEND);
		return chatMessage;
	}

	/**
	 * 创建一条缺省的接收的消息
	 */
	public static ChatMessage createReceiveMessage(String msgid) {
		// The body list starts empty rather than null, so getMsgBody returns null and getUrl finds
		// nothing until parts are added. msgTime stays null, which makes this message sort before
		// any timed one.
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.mDirect = Direct.RECEIVE;
		chatMessage.mUniqueId = msgid;
		chatMessage.bodyList  = new ArrayList<UnparseChildBody>();
		return chatMessage;
	}

	/**
	 * 更新图片消息的url
	 */
	public void updateImageUrl(String url, String remark) {
		// Does nothing for any type other than IMAGE. When the body list is null or empty, the url
		// field is still updated but no body part is rewritten.
		if(msgType != IMAGE){
			return; 
		}
		this.url = url;
		if(bodyList == null || bodyList.isEmpty()){
			return;
		}
		ChildImage childImage = new ChildImage(url, remark);
		// Replaces only the first body part, which for messages from createSendImageMessage is the
		// single image part.
		bodyList.set(0, childImage.toUnparseChild());
	}

	/**
	 * Message转换方法
	 */
	public static Message toMessage(ChatMessage message) {
		return IMXmlParseHelper.IMMsgToXmppMessage(message);
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
	

	public String getmUniqueId() {
		return mUniqueId;
	}

	public void setmUniqueId(String msgId) {
		this.mUniqueId = msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public List<UnparseChildBody> getBodyList() {
		return bodyList;
	}

	public void setBodyList(List<UnparseChildBody> bodyList) {
		this.bodyList = bodyList;
	}

	public String getMsgBody() {
		// Null for a null or empty list; otherwise the whole list serialized with the shared Gson
		// instance from IMUtils.
		return bodyList == null || bodyList.isEmpty() ? null : IMUtils.getGson().toJson(bodyList);
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public int getMsgType(){
		return msgType;
	}
	
	public void setMsgType(int msgType){
		this.msgType = msgType;
	}
	
	public ChatType getChatType() {
		return chatType;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}
	
	public boolean isGroup(){
		return chatType == ChatType.GroupChat;
	}
	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public Direct getmDirect() {
		return mDirect;
	}

	public void setmDirect(Direct nDirect) {
		this.mDirect = nDirect;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	public boolean isFlag() {
		return flag==FAGFLAG;
	}

	public String getUrl() {
		String u = url;
		// An explicitly set url wins. Otherwise the first body's "url" attribute is read, and any
		// exception from that lookup is printed and turned into null.
		if(u == null && bodyList != null && !bodyList.isEmpty()){
			try {
				u = bodyList.get(0).getAttribute("url");
			} catch (Exception e) {
				u = null;
				e.printStackTrace();
			}
		}
		return u ;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}
	
	public boolean isReceipt() {
		return isReceipt;
	}

	public void setIsReceipt(boolean isReceipt) {
		this.isReceipt = isReceipt;
	}

	/**
	 * 根据时间来排序，越早的排列越低
	 */
	@Override
	public int compareTo(ChatMessage another) {
		// Messages without a time sort first; when both lack one they compare as equal.
		if(msgTime == null || another.msgTime == null){
			// A present time against a missing one gives 1, the reverse gives -1, and both missing
			// gives 0.
			return msgTime != null ? 1 : (another.msgTime != null ? -1 : 0);
		}
		// Lexicographic comparison of the formatted time strings, so the order matches time only
		// when every time uses the same fixed-width format.
		return msgTime.compareTo( another.msgTime);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChatMessage other = (ChatMessage) obj;
		// Two messages are equal only when both their unique id and their participant match, with
		// null matching only null.
		if (mUniqueId == null) {
			if (other.mUniqueId != null)
				return false;
		} else if (!TextUtils.equals(mUniqueId, other.mUniqueId))
			return false;
		if (participant == null) {
			if (other.participant != null)
				return false;
		} else if (!TextUtils.equals( participant, other.participant))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mUniqueId == null) ? 0 : mUniqueId.hashCode());
		result = prime * result + ((participant == null) ? 0 : participant.hashCode());
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		return result;
	}

	/**
	 * 消息发送状态
	 *
	 */
	public enum Status {
		CREATE, SUCCESS, INPROGRESS, FAIL, UPLOADINGFAIL;
		/**
		 * Rebuilds a status from a stored ordinal, for example 3 gives FAIL. Reordering the
		 * constants would change what saved ordinals mean. Values below 0 or above 4 throw
		 * IndexOutOfBoundsException.
		 */
		public static Status valueOf(int ord) {
			if (ord < 0 || ord >= Status.values().length) {
				throw new IndexOutOfBoundsException("Invalid ordinal");
			}
			return Status.values()[ord];
		}
	}

	/**
	 * 消息类型(单聊|群聊)
	 *
	 */
	public enum ChatType {
		Chat, GroupChat;
		/**
		 * Maps 0 to Chat and 1 to GroupChat; any other value throws IndexOutOfBoundsException.
		 */
		public static ChatType valueOf(int ord) {
			if (ord < 0 || ord >= ChatType.values().length) {
				throw new IndexOutOfBoundsException("Invalid ordinal");
			}
			return ChatType.values()[ord];
		}
	}


	/**
	 * 消息方向(发送|接收)
	 *
	 */
	public enum Direct {
		RECEIVE, SEND;
		/**
		 * Maps 0 to RECEIVE and 1 to SEND. This is the reverse of ChatConversation's ints (SEND 0,
		 * RECEIVE 1), so the two encodings must not be mixed.
		 */
		public static Direct valueOf(int ord) {
			if (ord < 0 || ord >= Direct.values().length) {
				throw new IndexOutOfBoundsException("Invalid ordinal");
			}
			return Direct.values()[ord];
		}
	}
}

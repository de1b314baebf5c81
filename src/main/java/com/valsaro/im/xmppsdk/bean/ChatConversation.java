/*
 * Represents one entry in a conversation list: the peer or group id, the unread count, a snapshot
 * of the newest message, and display data such as pinning, blocking, nickname and avatar. Identity
 * rests on the chatter id alone, so two instances with the same id are equal and hash alike
 * whatever their other fields hold. This lets sets and maps keep one entry per peer. The natural
 * ordering sorts by the newest message's time string.
 */
package com.valsaro.im.xmppsdk.bean;

import android.text.TextUtils;

public class ChatConversation implements Comparable<ChatConversation> {

	/**
	 * Values for mDirect, telling whether the newest message was sent or received.
	 */
	public static final int SEND = 0;

	public static final int RECEIVE = 1;

	private boolean isGroup = false;

	private String mChatterId;

	private int mUreadCount;

	private String mNewestMsgContent;

	private String mNewestSenderId;

	private String mNewestMsgTime;

	private String mNewestMsgId;

	private int mDirect;

	/**
	 * Starts at 1; callers set other values through setEnable and nothing here checks them.
	 */
	private int enable = 1;
	
	private boolean needTop;	
	
	private boolean isBeSheild;   

	private String avatar;

	private String nick;
	
	private ChatContact opposite;

	public ChatConversation() {

	}

	public ChatConversation(String chatterId) {
		this.mChatterId = chatterId;
	}

	
	public int getmDirect() {
		return mDirect;
	}

	public void setmDirect(int mDirect) {
		this.mDirect = mDirect;
	}

	public String getmChatterId() {
		return mChatterId;
	}

	public void setmChatterId(String mChatterId) {
		this.mChatterId = mChatterId;
	}

	public int getmUreadCount() {
		return mUreadCount;
	}

	public void setmUreadCount(int mUreadCount) {
		this.mUreadCount = mUreadCount;
	}

	public String getmNewestMsgContent() {
		return mNewestMsgContent;
	}

	public void setmNewestMsgContent(String mNewestMsgContent) {
		this.mNewestMsgContent = mNewestMsgContent;
	}

	public String getmNewestSenderId() {
		return mNewestSenderId;
	}

	public void setmNewestSenderId(String mNewestSenderId) {
		this.mNewestSenderId = mNewestSenderId;
	}

	public String getmNewestMsgTime() {
		return mNewestMsgTime;
	}

	public void setmNewestMsgTime(String mNewestMsgTime) {
		this.mNewestMsgTime = mNewestMsgTime;
	}

	public String getmNewestMsgId() {
		return mNewestMsgId;
	}

	public void setmNewestMsgId(String mNewestMsgId) {
		this.mNewestMsgId = mNewestMsgId;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setIsGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
	
	public ChatContact getOpposite(){
		return opposite;
	}
	
	public void setOpposite(ChatContact opposite){
		this.opposite = opposite;
	}

	public boolean isNeedTop() {
		return needTop;
	}

	public void setNeedTop(boolean needTop) {
		this.needTop = needTop;
	}

	public boolean isBeSheild() {
		return isBeSheild;
	}

	public void setIsBeSheild(boolean isBeSheild) {
		this.isBeSheild = isBeSheild;
	}
	
	/**
	 * 根据最新消息的时间升序排列，时间为空的排在前面
	 */
	@Override
	public int compareTo(ChatConversation another) {
		// When both times are null the two conversations compare as equal.
		if(mNewestMsgTime == null || another.mNewestMsgTime == null){
			// When this time is present and the other is missing the result is 1, and the reverse
			// gives -1, so conversations with no time sort before any with a time.
			return  mNewestMsgTime != null ? 1 : (another.mNewestMsgTime != null ? -1 : 0);
		}else {
			// Plain lexicographic String comparison, so the order follows time only when both
			// strings use the same fixed-width format; for example "09:00" sorts before "10:00",
			// but "9:00" would sort after it.
			return mNewestMsgTime.compareTo(another.mNewestMsgTime);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChatConversation other = (ChatConversation) obj;
		// Only mChatterId is compared; a null id equals only another null id.
		if (mChatterId == null) {
			if (other.mChatterId != null)
				return false;
		} else if (!TextUtils.equals(mChatterId, other.mChatterId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same single field that equals compares, so equal conversations land in the
		// same hash bucket.
		result = prime * result + ((mChatterId == null) ? 0 : mChatterId.hashCode());
		return result;
	}

	
}

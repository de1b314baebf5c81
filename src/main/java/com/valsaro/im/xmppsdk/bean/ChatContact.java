/*
 * Holds the profile of a chat participant: id, nickname, avatar, signature, seller type and flags,
 * plus two nested Gson-mapped parts. Verification carries a verification type and text; Verbose
 * carries the seller sub-account switch. Each nested part has a toJson helper backed by IMUtils,
 * and the contact exposes them as JSON strings or as null when absent. isOpenChildAccout reads the
 * Verbose part to tell whether the sub-account feature is on.
 */
package com.valsaro.im.xmppsdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.im.xmppsdk.util.IMUtils;

public class ChatContact {

	/**
	 * Values meant for sType; the constructors and setter store whatever int they are given
	 * without checking it against these.
	 */
	public static final int NORMAL_USER = 0;

	public static final int SELLER_SINGLE = 1;

	public static final int SELLER_SHOP_MANAGER = 2;

	private String mUid;

	private String mNick;

	private String mAvatar;

	private boolean isMe;

	private boolean isOfficial;

	private String signature;

	private int sType;

	private Verification mVerification;

	private Verbose mVerbose;

	public ChatContact() {
	}

	/**
	 * The isGov argument sets isOfficial. A Verification object is always created here, even when
	 * verifyText is null, so getVerificationJson never returns null for a contact built this way.
	 */
	public ChatContact(String uid, String nick, String avatar, boolean isGov, int sType,
			int verifyType, String verifyText) {
		this.mUid = uid;
		this.mNick = nick;
		this.mAvatar = avatar;
		this.isOfficial = isGov;
		this.sType = sType;
		setmVerification(verifyType, verifyText);
	}
	
	public ChatContact(String uid, String nick, String avatar, boolean isGov, int sType,
			Verification verification){
		this.mUid = uid;
		this.mNick = nick;
		this.mAvatar = avatar;
		this.isOfficial = isGov;
		this.sType = sType;
		this.mVerification = verification;
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public String getmNick() {
		return mNick;
	}

	public void setmNick(String mNick) {
		this.mNick = mNick;
	}

	public String getmAvatar() {
		return mAvatar;
	}

	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public boolean isMe(){
	    return isMe;
	}
	
	public void setIsMe(boolean val){
	    isMe = val;
	}
	
	public boolean isOfficial() {
		return isOfficial;
	}

	public void setIsOfficial(boolean official) {
		this.isOfficial = official;
	}

	public int getsType() {
		return sType;
	}

	public void setsType(int sType) {
		this.sType = sType;
	}

	public Verification getmVerification() {
		return mVerification;
	}

	public void setmVerification(Verification mVerification) {
		this.mVerification = mVerification;
	}

	public void setmVerification(int type, String text) {
		mVerification = new Verification(type, text);
	}

	/**
	 * Returns null rather than serializing a missing object, so callers can tell "no verification"
	 * apart from an empty one.
	 */
	public String getVerificationJson() {
		return mVerification != null ? Verification.toJson(mVerification) : null;
	}

	public Verbose getmVerbose() {
		return mVerbose;
	}

	public void setmVerbose(Verbose mVerbose) {
		this.mVerbose = mVerbose;
	}

	public String getVerboseJson() {
		return mVerbose != null ? Verbose.toJson(mVerbose) : null;
	}

	/**
	 * False when no Verbose is set. Otherwise true only when its flag equals OPENCHILDACCOUT, so a
	 * stored 1 opens the feature and 0 or 2 do not.
	 */
	public boolean isOpenChildAccout() {
		boolean open = false;
		if (mVerbose != null) {
			open = mVerbose.getmOpenChildAccount() == Verbose.OPENCHILDACCOUT ? true : false;
		}
		return open;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public static class Verification {

		/**
		 * Written to and read from JSON under the key verification_type, with the text under
		 * verification_text; this is the shape toJson produces.
		 */
		@Expose
		@SerializedName("verification_type")
		private int vType;

		@Expose
		@SerializedName("verification_text")
		private String vText;

		public Verification(int vType, String vText) {
			this.vType = vType;
			this.vText = vText;
		}

		public int getvType() {
			return vType;
		}

		public void setvType(int vType) {
			this.vType = vType;
		}

		public String getvText() {
			return vText;
		}

		public void setvText(String vText) {
			this.vText = vText;
		}

		public static String toJson(Verification verification) {
			return IMUtils.toJson(verification);
		}
	}

	public static class Verbose {

		/**
		 * The value of seller_sub_account_open that means sub-accounts are enabled;
		 * isOpenChildAccout compares against it.
		 */
		public static final int OPENCHILDACCOUT = 1;

		@Expose
		@SerializedName("seller_sub_account_open")
		private int mOpenChildAccount;

		public int getmOpenChildAccount() {
			return mOpenChildAccount;
		}

		public void setmOpenChildAccount(int mOpenChildAccount) {
			this.mOpenChildAccount = mOpenChildAccount;
		}

		public static String toJson(Verbose verbose) {
			return IMUtils.toJson(verbose);
		}
	}
}

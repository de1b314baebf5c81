package com.valsaro.im.xmppsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库操作管理类 <br>
 * <br>
 * 说明：<br>
 * 1）数据库只存放与IM的相关数据<br>
 * 2）DBHelper按数据库名称缓存实例，每个名称只对应一个实例<br>
 * 3）数据库版本的升级在onUpgrade()中按旧版本号依次执行<br>
 */
public class DBHelper extends SQLiteOpenHelper {

	private Context mContext;

	private static final String TAG = "DBHelper";
	
	/**
	 * Caches one helper per database name, so every caller for a name shares the same open
	 * connection and the same version callbacks.
	 */
	private static ConcurrentHashMap<String, SQLiteOpenHelper> __INSTANCES__ = new ConcurrentHashMap<String, SQLiteOpenHelper>();

	/* ===================================================== */

	/**
	 * 默认的本地数据库名称
	 */
	public static final String DB_IM_NAME ="c2c_im.db";

	/*
	 * ========beta======================================================
	 */
	/** BETA1版本 */
	public static final int DB_VERSION_BETA1 = 1;

	/** BETA2版本 */
	public static final int DB_VERSION_BETA2 = 2;

	/** BETA3版本 */
	public static final int DB_VERSION_BETA3 = 3;

	/** BETA4版本 */
	public static final int DB_VERSION_BETA4 = 4;

	/* =========current======================================================= */

	/** 当前最新版本 */
	public static final int DB_VERSION_CURRENT = 4;

	/* ===================================================== */

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		// Every helper is opened at DB_VERSION_CURRENT, so a file at an older version goes through
		// onUpgrade and one at a newer version goes through onDowngrade.
		super(context, name, factory, DB_VERSION_CURRENT);
		this.mContext = context;
	}

	/**
	 * 通过单例方式获取数据库实例
	 * 
	 * @param context
	 * @param databaseName
	 * @return
	 */
	public static SQLiteOpenHelper getInstance(Context context,
			String databaseName) {
		SQLiteOpenHelper helper = null;
		// The check and the put are separate steps, so two threads asking for a new name at once
		// can each build a helper and the later put replaces the earlier one.
		if (!__INSTANCES__.containsKey(databaseName)) {
			helper = new DBHelper(context, databaseName, null);
			__INSTANCES__.put(databaseName, helper);
		} else {
			helper = __INSTANCES__.get(databaseName);
		}
		return helper;
	}
	
	/**
	 * 获取IM所对应的数据库实例
	 * @param context
	 * @return
	 */
	public static SQLiteOpenHelper getIMInstance(Context context){
		// The application context is stored instead of the caller's context, because the cached
		// helper lives for the whole process and must not hold an activity.
		return DBHelper.getInstance(context.getApplicationContext(), DB_IM_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.i(TAG, "准备创建本地数据库(版本[" + DB_VERSION_CURRENT + "])...");

		// A failure here is only logged, so the database is still marked as current even when some
		// tables were never created.
		try {

			// 创建数据表(消息数据表 || 联系人对话数据表 || 联系人数据表)
			createBMMessageTable(db);
			createBMConversationTable(db);
			createBMContact(db);

		} catch (Throwable e) {
			Log.e(TAG, "创建本地数据库，错误信息:" + e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

		Log.i(TAG, "本地数据库版本准备从版本[" + oldVer + "]更新至版本[" + newVer + "]...");

		try {

			// The steps are cumulative and keyed on the old version, so a file at version 1 runs
			// every block in order: new tables, contact table, then the added column.
			if (oldVer < DBHelper.DB_VERSION_BETA2) {

				try {

					// 创建数据表(消息数据表 || 联系人对话数据表)，并删除旧表
					createBMMessageTable(db);
					createBMConversationTable(db);
					// The old tables are dropped only after the new ones are created, so a failed
					// create still leaves the old data in place.
					db.execSQL("drop table if exists im_msg");
					db.execSQL("drop table if exists im_contacts");
				} catch (Exception exception) {
					Log.e(TAG, "更新失败：2");
				}
			}
			// From version 1 or 2 the contact table is created here with S_TYPE already present,
			// so the next step's ALTER fails on it and that failure is only logged.
			if (oldVer < DBHelper.DB_VERSION_BETA3) {
				try {

					// 创建联系人表
					createBMContact(db);

				} catch (Exception exception) {
					Log.e(TAG, "更新失败：3");
				}
			}
				
			// Version 4 and later skip the column step; a new top version needs its own block
			// above this return, or that block never runs.
			if(oldVer >= DBHelper.DB_VERSION_BETA4) {
				return;
			}
				
			// Each step has its own catch, so one failed step does not stop the later steps from
			// running.
			try {
				//增加s_type字段
				updateContactTable1(db);
			} catch (Exception e) {
				Log.e(TAG, "更新失败：4");
			}

		} catch (Throwable e) {

			Log.e(TAG, "本地数据库版本从版本[" + oldVer + "]更新至版本[" + newVer + "]失败,错误信息:"
					+ e.getMessage());

		}
	}
	
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVer, int newVer) {
		// A downgrade changes no schema; the user only sees a toast, and the newer tables stay as
		// they are.
		Log.e(TAG, "数据库被降级啦!!!你们搞毛啊！");
		Log.e(TAG, "本地数据库版本准备从版本[" + oldVer + "]降级到版本[" + newVer + "]...");
		// The toast is posted to the main thread, because the open call may run on a worker thread
		// without a Looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext,
						"数据库被降级,建议卸载重新安装最新版本", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * 创建消息数据表<br>
	 * <br>
	 * Table 1: T_IM_MESSAGE(
	 * _id                       INTEGER     PRIMARY KEY AUTOINCREMENT,
	 * MSGID                       TEXT        UNIQUE      NOT NULL,
	 * CONVERSATIONID              INTEGER,
	 * ISFROM_ME                   INTEGER,
	 * PARTICIPANT                 TEXT,
	 * GROUPID                     TEXT,
	 * STATUS                      INTEGER,
	 * 
	 * MSGBODY                     TEXT,
	 * MSGTYPE                     INTEGER,
	 * VERBOSE                     TEXT,
	 * ISREAD                      INTEGER,
	 * CHATTYPE                    INTEGER,
	 * 
	 * ISACKED                     INTEGER,
	 * FLAG                        INTEGER,
	 * 
	 * BMINDEX                     INTEGER,
	 * REMARK                      TEXT,
	 * SENDTIME                    TEXT )
	 * @param db
	 */
	protected void createBMMessageTable(SQLiteDatabase db) {

		// MSGID is UNIQUE and NOT NULL, so inserting the same message id twice fails unless the
		// insert uses a conflict strategy.
		String sql = "create table T_IM_MESSAGE("
				// 数据id
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

				// 消息id
				+ "MSGID            TEXT  UNIQUE not null,"

				// 消息所属的conversationid
				+ "CONVERSATIONID \t \tINTEGER,"

				// 是否为本地用户发送的消息
				+ "ISFROM_ME\t \t\tINTEGER,"

				// 消息涉及的对话人id
				+ "PARTICIPANT \t \t\tTEXT,"

				// 消息所属的群组id
				+ "GROUPID \t\t \t\tTEXT,"

				// 消息的状态
				+ "STATUS        \t \tINTEGER,"

				// 消息体
				+ "MSGBODY \t\t \t\tTEXT,"

				// 消息类型(值)
				+ "MSGTYPE\t \t \t\tINTEGER,"

				// 消息类型(字符串名称)
				+ "VERBOSE \t\t\t    TEXT,"

				// 消息是否已读
				+ "ISREAD \t\t \t\tINTEGER,"

				// 消息所属的聊天类型
				+ "CHATTYPE \t\t \tINTEGER,"

				// 消息是否已经被server签收
				+ "ISACKED \t\t \t\tINTEGER,"

				// 消息所需要用作flag判断的字段
				+ "FLAG\t \t\t\t    INTEGER,"

				// 消息做排序时所用的字段
				+ "BMINDEX \t\t\t    INTEGER,"

				// 消息做备注时所用的字段
				+ "REMARK \t\t\t    TEXT,"

				// 消息发送时刻
				+ "SENDTIME \t\t\tTEXT)";

		db.execSQL(sql);
	}

	/**
	 * 创建对话数据表<br>
	 * <br>
	 * 
	 * Table 2: T_IM_CONVERSATION (
	 * _id                         INTEGER     PRIMARY KEY AUTOINCREMENT,
	 * CHATTERID                   TEXT    UNIQUE  NOT NULL,
	 * NICK                        TEXT,
	 * AVATAR                      TEXT,
	 * ISGROUP 			          SMALLINT,
	 * UNREADCOUNT 			      SMALLINT,
	 * NEWMSGCONTENT 	      TEXT,
	 * NEWSENDERID 				TEXT,
	 * NEWSENDDATE 			TEXT,
	 * NEWMSGID 			      TEXT,
	 * ISRECEIVEMSG 	      SMALLINT,
	 * VERBOSE                     TEXT,
	 * ENABLED                     SMALLINT)
	 * 
	 * @param db
	 */
	protected void createBMConversationTable(SQLiteDatabase db) {
		// ===================================================

		String sql = "create table T_IM_CONVERSATION("
				+

				// 数据id
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, "

				+

				// 聊天者id
				"CHATTERID           TEXT  UNIQUE not null,"

				+

				// 昵称
				"NICK            TEXT,"

				+

				// 头像
				"AVATAR               TEXT,"

				+

				// 是否为群组对话
				"ISGROUP \t\t\t\tSMALLINT,"

				+

				// 消息未读条数
				"UNREADCOUNT \t\t\tSMALLINT,"

				+

				// 对话中最新的message体容器内容
				"NEWMSGCONTENT \t\tTEXT,"

				+

				// 对话中最新的
				// message体发送者id
				"NEWSENDERID \t\t\tTEXT,"

				+

				// 对话中最新的
				// message体发送时间
				"NEWSENDDATE \t\t\tTEXT,"

				+

				// 对话中最新的
				// message对应id
				"NEWMSGID \t\t\tTEXT,"

				+

				// 是否接收推送
				"ISRECEIVEMSG \t\tSMALLINT,"

				+

				// 额外添加信息
				"VERBOSE \t\t\t    TEXT,"

				+

				// 是否开放该对话
				"ENABLED \t\t\t\tSMALLINT)";

		db.execSQL(sql);
	}

	/**
	 * 创建联系人数据表<br>
	 * <br>
	 * Table 3: T_IM_CONTACT (
	 * _id                          INTEGER     PRIMARY KEY AUTOINCREMENT,
	 * UID                          TEXT  UNIQUE NOT NULL,
	 * NICK                         TEXT,
	 * SIGNATURE 			         TEXT,
	 * S_TYPE                       SMALLINT,
	 * SS                           SMALLINT,
	 * MS                           SMALLINT,
	 * AVATAR 			            TEXT,
	 * ISOFFICIAL                   SMALLINT,
	 * VERIFICATION                 TEXT,
	 * VERBOSE                      TEXT,
	 * ISME                         SMALLINT,
	 * ENALBE 			            SMALLINT)
	 * @param db
	 */
	protected void createBMContact(SQLiteDatabase db) {
		
		// The S_TYPE column is in the create statement, so fresh installs never need
		// updateContactTable1.
		String sql = "create table T_IM_CONTACT("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "UID              TEXT  UNIQUE not null,"
				+ "NICK            TEXT,"
				+ "SIGNATURE \t\tTEXT,"
				+ "S_TYPE           SMALLINT,"
				+ "SS\t\t        SMALLINT,"
				+ "MS \t\t        SMALLINT,"
				+ "AVATAR \t\t\tTEXT,"
				+ "ISOFFICIAL       SMALLINT,"
				+ "VERIFICATION     TEXT,"
				+ "VERBOSE \t\t\tTEXT,"
				+ "ISME             SMALLINT,"
				+ "ENALBE \t        SMALLINT)";

		db.execSQL(sql);
	}

	/**
	 * 建群表
	 * @param db
	 */
	protected void createBMGroup(SQLiteDatabase db) {
		String sql = "create table T_IM_GROUP("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "GROUPID          TEXT            not null,"
				+ "GROUPTYPE \t\tSMALLINT,"
				+ "GROUPNAME \t\tTEXT,"
				+ "AVATAR \t\t\tTEXT,"
				+ "ANNONCEMENT \t\tTEXT,"
				+ "CREATOR \t\t\tTEXT,"
				+ "CREATTIME \t\tTEXT,"
				+ "VERBOSE \t\t\tTEXT,"
				+ "ENABLE \t\t    SMALLINT)";
		
		db.execSQL(sql);
	}
	
	/**
	 * Adds S_TYPE to a contact table that was created before that column existed; on a table that
	 * already has it, SQLite rejects the duplicate column.
	 */
	private void updateContactTable1(SQLiteDatabase db){
		
		String sql = "ALTER TABLE T_IM_CONTACT ADD S_TYPE SMALLINT ";
		
		db.execSQL(sql);
	}

	/*
	 * =================================================================
	 * & IM模块的相关表
	 * =================================================================
	 */

	protected void createIMMsgTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE [im_msg] (" + "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "[msg_unique]            NVARCHAR UNIQUE, "
				// 所属商品
				+ "[msg_product]           NVARCHAR,"
				// 文本消息
				+ "[msg_txt]               NVARCHAR,"
				// 图片
				+ "[msg_img]               NVARCHAR,"
				// 链接
				+ "[msg_url]               NVARCHAR,"
				// 发送者
				+ "[msg_from]              NVARCHAR NOT NULL, "
				// 目标人
				+ "[msg_to]                NVARCHAR NOT NULL, "
				// 状态
				+ "[status]                INTEGER, "
				// 附加信息的类型
				+ "[extra_type]            INTEGER, "
				// 附加信息的id
				+ "[extra_id]              INTEGER, "
				// 附加内容
				+ "[extra_content]         NVARCHAR, "
				// 时间戳
				+ "[msg_time]              INTEGER, "
				+ "[message_type]          NVARCHAR,"
				+ "[content_type]          NVARCHAR,"
				// 请求类型
				+ "[msg_request_type]      INTEGER" + ");";

		db.execSQL(sql);
	}

	protected void createIMContactTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE [im_contacts] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				// 自己的id
				+ "[own]                   NVARCHAR NOT NULL, "
				// 聊天者的id
				+ "[contacts]              NVARCHAR NOT NULL, " + "[nick]                  NVARCHAR, "
				// 头像
				+ "[avatar]                NVARCHAR, "
				// 最后聊天的信息在msg表里面的id
				+ "[last_message_id]       INTEGER, "
				// 最后聊天信息的时间戳
				+ "[last_message_time]     INTEGER, "
				// 未读条数
				+ "[unread_count]          INTEGER, "
				// 开始查看时聊天信息截至时间
				+ "[last_cache_time]       INTEGER, "
				// 修改时间
				+ "[modify_time]           INTEGER,"
				+ "[unique_tag]            NVARCHAR UNIQUE);";

		db.execSQL(sql);
	}

	/**
	 * 删除IM所对应的所有缓存数据
	 * @param context
	 */
	public static boolean delectAllIMData(Context context) {

		SQLiteOpenHelper dbHelper = DBHelper.getIMInstance(context);
		// A readable database is enough here, because getReadableDatabase normally returns a
		// writable one and only falls back to read-only when the disk cannot be written.
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// All three tables are cleared in one transaction, so a failure leaves all of them
		// unchanged and the method returns false.
		db.beginTransaction();
		try {
			db.delete("T_IM_MESSAGE", null, null);
			db.delete("T_IM_CONVERSATION", null, null);
			db.delete("T_IM_CONTACT", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		}finally{
			db.endTransaction();
		}
		return true;
	}

	/**
	 * 删除数据库
	 * 
	 * @param context
	 * @return
	 */
	public static boolean deleteIMDatabase(Context context) {
		// The cached helper is dropped from the map, so a later getInstance call builds a new
		// helper that opens a new file.
		__INSTANCES__.remove(DB_IM_NAME);
		return context.deleteDatabase(DB_IM_NAME);
	}
}

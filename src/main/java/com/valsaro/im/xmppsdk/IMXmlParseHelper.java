/*
 * Converts chat messages between the app's ChatMessage and Headline beans and Smack XMPP Message
 * stanzas. The custom body elements are carried as escaped text inside the stanza body. Outgoing
 * messages have their child elements serialized and then escaped by xmlEncode. Incoming stanzas,
 * stored XML strings and history nodes take the reverse path: xmlDecode restores the tags, amp
 * normalizes ampersands, a DOM parser reads the XML, and txtDecode restores each child's text. The
 * message type comes from a body "type" attribute, or failing that from the first recognized child
 * tag name. All methods are static and share no state.
 */
package com.valsaro.im.xmppsdk;

import android.text.TextUtils;
import android.util.Xml;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.IOUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

public class IMXmlParseHelper {

	/**
	 * ChatMessage转成xmpp message，body里的每个子节点都转成xml后拼接并转义
	 * 
	 * @param jmsg
	 * @return
	 */
	public static Message IMMsgToXmppMessage(ChatMessage jmsg) {

		// Sender, recipient and stanza id are copied as they are. Only GroupChat maps to
		// groupchat; every other chat type becomes a plain chat stanza.
		Message msg = new Message();
		msg.setFrom(jmsg.getFrom());
		msg.setTo(jmsg.getTo());
		msg.setStanzaId(jmsg.getmUniqueId());
		if (jmsg.getChatType() == ChatMessage.ChatType.GroupChat) {
			msg.setType(Message.Type.groupchat);
		} else {
			msg.setType(Message.Type.chat);
		}
		StringBuilder body = new StringBuilder();
		List<UnparseChildBody> bodies = jmsg.getBodyList();
		if (bodies != null && !bodies.isEmpty()) {
			for (UnparseChildBody b : bodies) {
				// Each child body is serialized into its own fresh XmlStringBuilder, and the
				// fragments are concatenated in list order before the whole string is escaped
				// once.
				body.append(b.toXml(new XmlStringBuilder()).toString());
			}
		}
		// body转义
		String childBody = xmlEncode(body.toString());
		// When the body list is null or empty, the escaped string is empty and no body is set on
		// the stanza.
		if (!TextUtils.isEmpty(childBody)) {
			msg.setBody(childBody, String.valueOf(jmsg.getMsgType()));
		}
		return msg;
	}

	public static ChatMessage parseReceiveMessageToMsg(Message message)
			throws IMException {
		// The stanza is serialized back to XML so that the escaped body text (^lt; and the like)
		// can be turned into real child elements and parsed with DOM.
		String xmlMsg = message.toXML().toString();
		String body = xmlDecode(xmlMsg);
		// amp first collapses every &amp; to & and then escapes every &, so each ampersand ends up
		// escaped exactly once. Both "a&lt;b" and "a&amp;lt;b" become "a&amp;lt;b". The DOM text
		// is then "a&lt;b", and txtDecode restores it to "a<b".
		body = amp(body);
		ChatMessage msg = null;
		Element rootElement = null;
		StringReader reader = new StringReader(body);
		InputSource inputSource = new InputSource(reader);
		DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = mFactory.newDocumentBuilder();
			Document xmlDoc = builder.parse(inputSource);
			rootElement = xmlDoc.getDocumentElement();
			// 回执消息
			NodeList receiptList = rootElement
					.getElementsByTagName("received");
			// 普通消息
			NodeList bodyList = rootElement
					.getElementsByTagName("body");
			// Delivery receipts are checked before bodies. A stanza that holds a received element
			// is treated only as a receipt, even if it also has a body.
			if (receiptList != null && receiptList.getLength() > 0) {
				Element receivecdMsg = (Element) receiptList.item(0);
				if (receivecdMsg != null) {
					// The receipt's id attribute names the acknowledged message, not this stanza's
					// own id.
					msg = ChatMessage.createReceiveMessage(receivecdMsg
							.getAttribute("id"));
					msg.setIsReceipt(true);
					// 时间放在外层节点
					String receiveMessageTime = "";
					NodeList nodeList = rootElement
							.getElementsByTagName("time");
					if (nodeList != null && nodeList.getLength() > 0) {
						receiveMessageTime = nodeList.item(0).getTextContent();
					}
					if (!TextUtils.isEmpty(receiveMessageTime)) {
						msg.setMsgTime(DateUtils.toChatTime(receiveMessageTime));
					}
				}

			} else if (bodyList != null && bodyList.getLength() > 0) {
				// The JIDs are reduced to their user part by getUserNameByJid, so "alice@host/res"
				// becomes "alice".
				String msgId = message.getStanzaId();
				String msgFrom = IMXmlParseHelper.getUserNameByJid(message
						.getFrom());
				String msgTo = IMXmlParseHelper.getUserNameByJid(message
						.getTo());
				msg = ChatMessage.createReceiveMessage(msgId);
				msg.setFrom(msgFrom);
				msg.setTo(msgTo);
				if (message.getType() == Message.Type.groupchat) {
					msg.setChatType(ChatMessage.ChatType.GroupChat);
				} else {
					msg.setChatType(ChatMessage.ChatType.Chat);
					// Only one-to-one chats record the sender as the participant. Group messages
					// leave the participant unset.
					msg.setParticipant(msgFrom);
				}

				NodeList childNodes = bodyList.item(0).getChildNodes();
				if (childNodes != null) {
					int bodyLength = childNodes.getLength();
					for (int j = 0; j < bodyLength; j++) {
						Node node = childNodes.item(j);
						NamedNodeMap attrs = node.getAttributes();
						String name = node.getNodeName();
						// Every child node of the first body, including whitespace text nodes, is
						// handed to UnparseChildBody.xmlToBody with its entity-decoded text. The
						// results are appended in document order.
						UnparseChildBody childBody = UnparseChildBody
								.xmlToBody(
										name,
										attrs,
										txtDecode(node
												.getTextContent()));
						msg.getBodyList().add(childBody);
					}
					// The numeric type is read from the root's first child. A non-numeric value
					// makes Integer.valueOf throw, and the outer catch turns that into
					// IMException.
					Element bodyRoot = (Element) rootElement.getFirstChild();
					String messageType = bodyRoot.getAttribute("type");
					if (!TextUtils.isEmpty(messageType)) {
						msg.setMsgType(Integer.valueOf(messageType));
					} else {// 兼容老版本
						// With no type attribute, the type is inferred from the first child whose
						// tag is product, txt, order or img.
						compatibleOlderType(msg);
					}
				}
				// 时间放在外层节点
				String receiveMessageTime = "";
				// The time element is searched anywhere under the root. When it is missing or
				// empty, the message time is left unchanged.
				NodeList nodeList = rootElement.getElementsByTagName("time");
				if (nodeList != null && nodeList.getLength() > 0) {
					receiveMessageTime = nodeList.item(0).getTextContent();
				}
				if (!TextUtils.isEmpty(receiveMessageTime)) {
					msg.setMsgTime(DateUtils.toChatTime(receiveMessageTime));
				}
			}

		} catch (Exception e) {
			// Any parse or conversion failure surfaces as IMException, so callers handle a single
			// checked exception. If neither a received element nor a body exists, null is
			// returned.
			e.printStackTrace();
			throw new IMException("\u6d88\u606f\u4f53\u89e3\u6790\u51fa\u9519\u6216\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u8be5\u6d88\u606f\u7c7b\u578b");
		} finally {
			// The reader is closed on both the success and the failure path.
			if (reader != null)
				reader.close();
		}
		return msg;
	}

	/**
	 * Rebuilds a Smack Message from a stored message XML string. It goes through the same decode
	 * and amp steps as incoming stanzas, then escapes the body again for sending.
	 */
	public static Message parseXmlToMessage(String jsonXmlMsg) {
		String body = xmlDecode(jsonXmlMsg);
		body = amp(body);
		Element rootElement = null;
		StringReader reader = new StringReader(body);
		InputSource inputSource = new InputSource(reader);
		DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
		Message msg = null;
		try {
			DocumentBuilder builder = mFactory.newDocumentBuilder();
			Document xmlDoc = builder.parse(inputSource);
			rootElement = xmlDoc.getDocumentElement();

			String mToCode = rootElement.getAttribute("to");
			String mType = rootElement.getAttribute("type");
			String mFromCode = rootElement.getAttribute("from");
			String mStanzaId = rootElement.getAttribute("id");

			msg = new Message();
			msg.setFrom(mFromCode);
			msg.setTo(mToCode);
			msg.setStanzaId(mStanzaId);
			// Any type string other than groupchat, including an empty one, ends up as chat.
			if (Message.Type.fromString(mType) == Message.Type.groupchat) {
				msg.setType(Message.Type.groupchat);
			} else {
				msg.setType(Message.Type.chat);
			}
			// 普通消息
			NodeList bodyList = rootElement
					.getElementsByTagName("body");
			if (bodyList != null && bodyList.getLength() > 0) {
				String type = "";
				StringBuilder body2 = new StringBuilder();
				NodeList childNodes = bodyList.item(0).getChildNodes();
				if (childNodes != null) {
					int bodyLength = childNodes.getLength();
					for (int j = 0; j < bodyLength; j++) {
						Node node = childNodes.item(j);
						NamedNodeMap attrs = node.getAttributes();
						String name = node.getNodeName();
						UnparseChildBody childBody = UnparseChildBody
								.xmlToBody(
										name,
										attrs,
										txtDecode(node
												.getTextContent()));
						// Each child is parsed and then serialized again, which normalizes the
						// stored XML into the same form that IMMsgToXmppMessage produces.
						body2.append(childBody.toXml(new XmlStringBuilder())
								.toString());
						// Only the first child with a recognized tag sets the fallback type, so a
						// txt followed by an img yields "0".
						if (TextUtils.isEmpty(type)) {
							type = getCompatibleOlderType(childBody);
						}
					}
				}
				// Here the type attribute is read from the body element itself. An explicit
				// attribute always wins over the inferred type.
				Element bodyRoot = (Element) bodyList.item(0);
				String bodyType = bodyRoot.getAttribute("type");
				if (TextUtils.isEmpty(bodyType)) {
					bodyType = type;
				}
				// body转义
				String body2Str = xmlEncode(body2.toString());
				// An empty body leaves the stanza without a body, but the time extension below is
				// still added.
				if (!TextUtils.isEmpty(body2Str)) {
					msg.setBody(body2Str, bodyType);
				}
			}
			NodeList timeList = rootElement
					.getElementsByTagName("time");
			if (timeList != null && timeList.getLength() > 0) {
				String time = timeList.item(0).getTextContent();
				// The time text travels as a plain "time" extension element with a null namespace,
				// so the receiving side finds it with getElementsByTagName("time").
				DefaultExtensionElement extension = new DefaultExtensionElement(
						"time", null);
				extension.setText(time);
				msg.addExtension(extension);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the parsers that return a ChatMessage, this method returns null on failure
			// instead of throwing.
			return null;
		} finally {
			if (reader != null)
				reader.close();
		}
		return msg;
	}

	/**
	 * 解析历史记录
	 * 
	 * @param msgNode
	 * @param currentUserCode
	 * @return
	 * @throws IMException
	 */
	public static ChatMessage parseReceiveHistoryMsg(Node msgNode,
			String currentUserCode) throws IMException {
		ChatMessage msg = null;
		try {
			// The node must be an Element; any other node type fails the cast and is reported as
			// IMException.
			Element historyMsg = (Element) msgNode;
			String toCode = IMXmlParseHelper.getUserNameByJid(historyMsg
					.getAttribute("to"));
			String toType = historyMsg.getAttribute("type");
			String fromCode = IMXmlParseHelper.getUserNameByJid(historyMsg
					.getAttribute("from"));
			String id = historyMsg.getAttribute("id");
			// 普通消息
			NodeList bodyList = historyMsg
					.getElementsByTagName("body");
			if (bodyList != null && bodyList.getLength() > 0) {
				msg = ChatMessage.createReceiveMessage(id);
				msg.setStatus(ChatMessage.Status.SUCCESS);
				msg.setFrom(fromCode);
				msg.setTo(toCode);
				if (Message.Type.fromString(toType) == Message.Type.groupchat) {
					msg.setChatType(ChatMessage.ChatType.GroupChat);
				} else {
					msg.setChatType(ChatMessage.ChatType.Chat);
				}
				// Direction is decided by matching the current user. If from matches, the message
				// was sent by this user and the peer is the recipient. If only to matches, it was
				// received.
				if (TextUtils.equals(fromCode, currentUserCode)) {// from==userCode 则为发的消息
					msg.setParticipant(toCode);
					msg.setmDirect(ChatMessage.Direct.SEND);
				} else if (TextUtils.equals(toCode, currentUserCode)) {
					msg.setParticipant(fromCode);
					msg.setmDirect(ChatMessage.Direct.RECEIVE);
				} else {
					// A record that involves neither party is rejected instead of being stored
					// with no direction.
					throw new IMException("\u6d88\u606f\u6765\u6e90\u6709\u8bef");
				}

				NodeList childNodes = bodyList.item(0).getChildNodes();
				if (childNodes != null) {
					int bodyLength = childNodes.getLength();
					for (int j = 0; j < bodyLength; j++) {
						Node node = childNodes.item(j);
						NamedNodeMap attrs = node.getAttributes();
						String name = node.getNodeName();
						UnparseChildBody childBody = UnparseChildBody
								.xmlToBody(
										name,
										attrs,
										txtDecode(node
												.getTextContent()));
						msg.getBodyList().add(childBody);
					}
					// The type attribute comes from the first child of the history element, as in
					// the live-message parser.
					Element bodyRoot = (Element) historyMsg.getFirstChild();
					String messageType = bodyRoot.getAttribute("type");
					if (!TextUtils.isEmpty(messageType)) {
						msg.setMsgType(Integer.valueOf(messageType));
					} else {// 兼容老版本
						compatibleOlderType(msg);
					}
				}
				// 时间放在外层节点
				String receiveMessageTime = "";
				NodeList nodeList = historyMsg.getElementsByTagName("time");
				if (nodeList != null && nodeList.getLength() > 0) {
					receiveMessageTime = nodeList.item(0).getTextContent();
				}
				if (!TextUtils.isEmpty(receiveMessageTime)) {
					msg.setMsgTime(DateUtils.toChatTime(receiveMessageTime));
				}
			}
			return msg;
		} catch (IMException e) {
			e.printStackTrace();
			// Source-check errors are rethrown unchanged, so their message is not replaced by the
			// generic parse error below.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IMException("\u6d88\u606f\u4f53\u89e3\u6790\u51fa\u9519\u6216\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u8be5\u6d88\u606f\u7c7b\u578b");
		}
	}

	/**
	 * 兼容老版本
	 * 
	 * @param msg
	 */
	private static void compatibleOlderType(ChatMessage msg) {
		// The list is scanned in order and stops at the first recognized tag. When no tag matches,
		// the message type is left as it was.
		List<UnparseChildBody> bodies = msg.getBodyList();
		if (bodies == null || bodies.isEmpty())
			return;
		for (UnparseChildBody b : bodies) {
			String tagName = b.getTagName();
			if (TextUtils.equals(tagName, "product")) {
				msg.setMsgType(ChatMessage.PRODUCT);
				break;
			} else if (TextUtils.equals(tagName, "txt")) {
				msg.setMsgType(ChatMessage.TXT);
				break;
			} else if (TextUtils.equals(tagName, "order")) {
				msg.setMsgType(ChatMessage.ORDER);
				break;
			} else if (TextUtils.equals(tagName, "img")) {
				msg.setMsgType(ChatMessage.IMAGE);
				break;
			}
		}
	}

	/**
	 * 兼容老版本
	 * 
	 * @param b
	 */
	private static String getCompatibleOlderType(UnparseChildBody b) {
		// Returns a string type code for the four known tags, or an empty string for any other
		// tag. Callers treat the empty string as "keep looking".
		String type = "";
		String tagName = b.getTagName();
		if (TextUtils.equals(tagName, "product")) {
			type = String.valueOf(2);
		} else if (TextUtils.equals(tagName, "txt")) {
			type = String.valueOf(0);
		} else if (TextUtils.equals(tagName, "order")) {
			type = String.valueOf(3);
		} else if (TextUtils.equals(tagName, "img")) {
			type = String.valueOf(1);
		}
		return type;
	}

	public static String getUserNameByJid(String userCode) {
		// Null or empty input gives an empty string. Otherwise the text before the first '@' is
		// kept, and input without '@' is returned as is.
		if (TextUtils.isEmpty(userCode)) {
			return "";
		}
		if (userCode.contains("@")) {
			return userCode.split("@")[0];
		}
		return userCode;
	}

	/**
	 * txt标签的xml内容转码：特殊字符转成为字符实体
	 * 
	 * @param body
	 * @return
	 */
	public static String txtEncode(String body) {
		// Empty input returns null rather than an empty string.
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		// & is escaped first so that the entities added afterwards are not escaped a second time.
		// Carets become ^amp;, so typed text such as "^lt;" cannot be turned into a tag by
		// xmlDecode. txtDecode restores the caret.
		body = body.replace("&", "&amp;").replace("^", "^amp;");
		body = body.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
		return body;
	}

	/**
	 * txt标签的xml内容解码：字符实体转成为特殊字符
	 * 
	 * @param body
	 * @return
	 */
	public static String txtDecode(String body) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		// The order mirrors txtEncode closely enough for one round trip: "a<b" becomes "a&lt;b"
		// and then "a<b" again. Like txtEncode, empty input returns null.
		body = body.replace("&lt;", "<").replace("&gt;", ">");
		body = body.replace("&quot;", "\"").replace("&amp;", "&")
				.replace("&apos;", "'");
		// Carets are restored last, after all the & entities have been handled.
		body = body.replace("^amp;", "^");
		return body;
	}

	/**
	 * xml标签外围字符串转义
	 * 
	 * @param str
	 * @return
	 */
	public static String xmlEncode(String str) {
		// Only the tag characters are escaped, with a caret prefix. Ampersand entities inside the
		// text are left for amp and the DOM parser.
		str = str.replace("<", "^lt;");
		str = str.replace(">", "^gt;");
		str = str.replace("\"", "^quot;");
		// Both double and single quotes become ^quot;, and xmlDecode turns every ^quot; back into
		// a single quote.
		str = str.replace("'", "^quot;");
		return str;
	}

	public static String xmlDecode(String str) {
		// 先还原标签
		str = str.replace("^lt;", "<");
		str = str.replace("^gt;", ">");
		str = str.replace("^quot;", "'");

		return str;
	}

	public static String amp(String str) {
		// Both patterns contain no regex metacharacters, so replaceAll behaves like a literal
		// replace here.
		return str.replaceAll("&amp;", "&").replaceAll("&", "&amp;");
	}

	public static ChatMessage parseReceiveHistoryMsg(String msgBody,
			String currentUserCode) throws IMException {
		// Same pipeline as the stanza parser, but the source is a stored XML string whose root
		// element carries to, type, from and id.
		msgBody = xmlDecode(msgBody);
		msgBody = amp(msgBody);
		ChatMessage msg = null;
		Element rootElement = null;
		StringReader reader = new StringReader(msgBody);
		InputSource inputSource = new InputSource(reader);
		DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = mFactory.newDocumentBuilder();
			Document xmlDoc = builder.parse(inputSource);
			rootElement = xmlDoc.getDocumentElement();

			String toCode = IMXmlParseHelper.getUserNameByJid(rootElement
					.getAttribute("to"));
			String toType = rootElement.getAttribute("type");
			String fromCode = IMXmlParseHelper.getUserNameByJid(rootElement
					.getAttribute("from"));
			String id = rootElement.getAttribute("id");
			// 普通消息
			NodeList bodyList = rootElement
					.getElementsByTagName("body");
			if (bodyList != null && bodyList.getLength() > 0) {
				// History records are created as receive messages with SUCCESS status. The
				// direction is set just below from the user match.
				msg = ChatMessage.createReceiveMessage(id);
				msg.setStatus(ChatMessage.Status.SUCCESS);
				msg.setFrom(fromCode);
				msg.setTo(toCode);
				if (Message.Type.fromString(toType) == Message.Type.groupchat) {
					msg.setChatType(ChatMessage.ChatType.GroupChat);
				} else {
					msg.setChatType(ChatMessage.ChatType.Chat);
				}
				// The direction rule is the same as in the Node overload. A record that involves
				// neither user throws IMException.
				if (TextUtils.equals(fromCode, currentUserCode)) {// from==userCode 则为发的消息
					msg.setParticipant(toCode);
					msg.setmDirect(ChatMessage.Direct.SEND);
				} else if (TextUtils.equals(toCode, currentUserCode)) {
					msg.setParticipant(fromCode);
					msg.setmDirect(ChatMessage.Direct.RECEIVE);
				} else {
					throw new IMException("\u6d88\u606f\u6765\u6e90\u6709\u8bef");
				}

				NodeList childNodes = bodyList.item(0).getChildNodes();
				if (childNodes != null) {
					int bodyLength = childNodes.getLength();
					for (int j = 0; j < bodyLength; j++) {
						Node node = childNodes.item(j);
						NamedNodeMap attrs = node.getAttributes();
						String name = node.getNodeName();
						UnparseChildBody childBody = UnparseChildBody
								.xmlToBody(
										name,
										attrs,
										txtDecode(node
												.getTextContent()));
						msg.getBodyList().add(childBody);
					}
					// The type attribute is taken from the root's first child. A missing attribute
					// falls back to the tag-based inference.
					Element bodyRoot = (Element) rootElement.getFirstChild();
					String messageType = bodyRoot.getAttribute("type");
					if (!TextUtils.isEmpty(messageType)) {
						msg.setMsgType(Integer.valueOf(messageType));
					} else {// 兼容老版本
						compatibleOlderType(msg);
					}
				}
				// 时间放在外层节点
				String receiveMessageTime = "";
				NodeList nodeList = rootElement.getElementsByTagName("time");
				if (nodeList != null && nodeList.getLength() > 0) {
					receiveMessageTime = nodeList.item(0).getTextContent();
				}
				if (!TextUtils.isEmpty(receiveMessageTime)) {
					msg.setMsgTime(DateUtils.toChatTime(receiveMessageTime));
				}
			}
		} catch (IMException e) {
			// Source-check errors keep their own message. Every other failure is wrapped in the
			// generic parse error.
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IMException("\u6d88\u606f\u4f53\u89e3\u6790\u51fa\u9519\u6216\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u8be5\u6d88\u606f\u7c7b\u578b");
		} finally {
			if (reader != null)
				reader.close();
		}
		return msg;
	}

	public static String getMessageStr(ChatMessage msg) {
		// Builds a one-line preview. Image, product and order messages map to fixed bracketed
		// labels. Text messages concatenate the text of every txt child, and any other type yields
		// an empty string.
		String langStr = "";
		if (msg.getMsgType() == ChatMessage.IMAGE) {
			langStr = "[\u56fe\u7247]";
		} else if (msg.getMsgType() == ChatMessage.PRODUCT) {
			langStr = "[\u5546\u54c1]";
		} else if (msg.getMsgType() == ChatMessage.ORDER) {
			langStr = "[\u8ba2\u5355]";
		} else if (msg.getMsgType() == ChatMessage.TXT) {
			List<UnparseChildBody> bodies = msg.getBodyList();
			if (bodies == null || bodies.isEmpty())
				return "";
			StringBuffer text = new StringBuffer();
			// A failure in ChildTXT.parse is logged and stops the loop. The text gathered up to
			// that point is still returned.
			try {
				for (UnparseChildBody b : bodies) {
					if (TextUtils.equals(b.getTagName(), "txt")) {
						ChildTXT childTXT = ChildTXT.parse(b);
						text.append(childTXT.getmTxt());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			langStr = text.toString();
		}
		return langStr;
	}

	/**
	 * 解析headline消息
	 * 
	 * @param message
	 * @return
	 */
	public static Headline parseHeadline(Message message) {
		// Headline stanzas are serialized and decoded the same way as chat stanzas, then read with
		// a pull parser instead of DOM.
		String msgBody = message.toXML().toString();
		msgBody = xmlDecode(msgBody);
		msgBody = amp(msgBody);
		String fromCode = IMXmlParseHelper
				.getUserNameByJid(message.getFrom());
		String toCode = IMXmlParseHelper.getUserNameByJid(message.getTo());
		boolean msgEnd = false;
		Headline headMsg = new Headline();
		headMsg.setFrom(fromCode);
		headMsg.setTo(toCode);

		// The string is fed to the parser as a UTF-8 stream. The stream is always closed in the
		// finally block.
		XmlPullParser xmlPullParser = Xml.newPullParser();
		InputStream stream = IMUtils.StringToInputStream(msgBody, "UTF-8");
		try {
			xmlPullParser.setInput(stream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (!msgEnd) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					// The opening message tag itself carries nothing that is needed here, so it is
					// skipped.
					if ("message".equals(name)) {
					} else if ("time".equals(name)) {
						// The parser is advanced by one event here, and the loop's own next()
						// below then moves past that text event.
						eventType = xmlPullParser.next();
						if (eventType == XmlPullParser.TEXT)
							headMsg.setTime(xmlPullParser.getText());
					} else {
						// Any tag other than message or time is treated as the business element.
						// Its attributes and immediate text are recorded, and if several such tags
						// occur, the last one sets the business name.
						headMsg.setmBusiness(xmlPullParser.getName());
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							String attrName = xmlPullParser.getAttributeName(i);
							String attrStr = xmlPullParser.getAttributeValue(i);
							headMsg.addAttribute(attrName, attrStr);
						}
						eventType = xmlPullParser.next();
						if (eventType == XmlPullParser.TEXT) {
							headMsg.setText(xmlPullParser.getText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xmlPullParser.getName();
					if ("message".equals(endName)) {
						msgEnd = true;
						break;
					}
					break;
				}
				// The loop runs until the closing message tag, so content after that tag is never
				// read.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse error, the headline is returned with whatever fields were filled so far,
			// and never null.
			return headMsg;
		} finally {
			IOUtils.closeSilently(stream);
		}
		return headMsg;
	}

}

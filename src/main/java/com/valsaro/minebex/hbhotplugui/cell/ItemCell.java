/*
 * Builds a display cell from a JSON object and gives subclasses typed, null-tolerant reads of its
 * properties. The JSON constructor reads an id, an optional background color and a properties
 * object, taking "properties" first and "fields" second. It also turns an optional "action" object
 * into a ClickEvent through ClickEventFactory. The protected getters then read from that stored
 * object and fall back to "", false, 0 or null when it is missing. The generic mBizData holds
 * caller data set separately through setBizData.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ItemCell<T> extends MineBexBaseModel {
	/**
	 * Marks that no color was supplied; only the JSON constructor replaces it, and only when
	 * "background_color" is present.
	 */
	public static final int INVALID_BACKGROUND_COLOR = -1;
	public static final String EMPTY_VALUE = "";

	public String cellId;
	public int mBackgroundColor = INVALID_BACKGROUND_COLOR;
	public T mBizData;

	/**
	 * Stays null when another constructor is used or when neither key holds an object, which is
	 * why every reader below checks it first.
	 */
	protected JsonObject fields;

	protected ClickEvent mClickEvent;

	private EmptyCell mParent = null;

	public ItemCell() {
	}

	public void setParent(EmptyCell cellEmpty) {
		mParent = cellEmpty;
	}

	public EmptyCell getParent() {
		return mParent;
	}

	public ItemCell(EmptyCell cellEmpty) {
		mParent = cellEmpty;
	}

	public void setBizData(T data) {
		mBizData = data;
	}

	public ClickEvent getClickEvent() {
		return mClickEvent;
	}

	/**
	 * A cell counts as clickable only when it has an event and that event passes its own isValid
	 * check; an action without a "type" makes the factory return null, so the cell is not
	 * clickable.
	 */
	public boolean isClickable() {
		return mClickEvent != null && mClickEvent.isValid();
	}

	/**
	 * "properties" wins when both keys hold objects, and a non-object "properties" falls through
	 * to "fields"; absent keys leave the field defaults in place.
	 */
	public ItemCell(JsonObject clickEventJson) {
		mParent = null;
		if (clickEventJson.has("cell_id")) {
			cellId = clickEventJson.get("cell_id").getAsString();
		}
		if (clickEventJson.has("properties")
				&& clickEventJson.get("properties").isJsonObject()) {
			fields = clickEventJson.getAsJsonObject("properties");
		} else if (clickEventJson.has("fields")
				&& clickEventJson.get("fields").isJsonObject()) {
			fields = clickEventJson.getAsJsonObject("fields");
		}
		if (clickEventJson.has("background_color")) {
			mBackgroundColor = clickEventJson.get("background_color")
					.getAsInt();
		}
		if (clickEventJson.has("action")) {
			// An action that is not a JSON object is ignored and leaves mClickEvent null.
			if (clickEventJson.get("action").isJsonObject()) {
				mClickEvent = ClickEventFactory.create(clickEventJson
						.getAsJsonObject("action"));
			}
		}
	}

	/**
	 * Only primitives are read: {"title": 5} gives "5", while an object, an array or a missing key
	 * gives "".
	 */
	protected String getStringValueFromFields(String key) {
		if (fields == null) {
			return EMPTY_VALUE;
		}

		if (fields.get(key) != null) {
			if (fields.get(key).isJsonPrimitive()) {
				return fields.get(key).getAsString();
			}
		}

		return EMPTY_VALUE;
	}

	protected boolean getBooleanValueFromFields(String key) {
		if (fields == null) {
			return false;
		}
		if (fields.get(key) != null) {
			if (fields.get(key).isJsonPrimitive()) {
				return fields.get(key).getAsBoolean();
			}
		}
		return false;
	}

	protected int getIntValueFromFields(String key) {
		if (fields == null) {
			return 0;
		}
		if (fields.get(key) != null) {
			if (fields.get(key).isJsonPrimitive()) {
				// Gson's getAsInt throws NumberFormatException for a non-numeric string primitive,
				// so the 0 default covers only missing or non-primitive values.
				return fields.get(key).getAsInt();
			}
		}
		return 0;
	}

    @Deprecated
	protected String getHtmlStringValueFromFields(String key, String str) {
		if (fields == null) {
			return EMPTY_VALUE;
		}

		if (fields.get(key) != null) {
			JsonElement value = fields.get(key);
			if (value != null) {
				if (value.isJsonObject()) {
					JsonObject object = value.getAsJsonObject();
					if (object.get(str) != null
							&& object.get(str).isJsonPrimitive()) {
						return object.get(str).getAsString();
					}
				} else if (value.isJsonPrimitive()) {
					return value.getAsString();
				}
			}
		}

		return EMPTY_VALUE;
	}

	/**
	 * Returns the raw element, or null when there are no fields or no such key, so callers can
	 * tell absence apart from an empty value.
	 */
	public JsonElement getFieldElement(String key) {
		if (fields != null) {
			return fields.get(key);
		}
		return null;
	}

	public String getValueByStringOrObjectField(String key, String field){
		return getValueByStringOrObjectField(key, field, true);
	}

	/**
	 * Example: with field "text", {"title": {"text": "Hi"}} gives "Hi", and {"title": "Hi"} also
	 * gives "Hi" unless isAllowStringField is false, in which case it gives "". Arrays give "".
	 */
	public String getValueByStringOrObjectField(String key, String field,
			boolean isAllowStringField) {
		String result = EMPTY_VALUE;
		JsonElement value = getFieldElement(key);
		if (value == null) {
			return result;
		}
		if (value.isJsonObject()) {
			JsonObject object = value.getAsJsonObject();
			if (object.get(field) != null && object.get(field).isJsonPrimitive()) {
				return object.get(field).getAsString();
			}
		} else if (value.isJsonPrimitive()) {
			return isAllowStringField ? value.getAsString() : result;
		}
		return result;
	}

    @Deprecated
	public int getValueByIntOrObjectField(String key, String field) {
		int result = 0;
		JsonElement value = getFieldElement(key);
		if (value == null) {
			return result;
		}
		if (value.isJsonObject()) {
			JsonObject object = value.getAsJsonObject();
			if (object.get(field) != null && object.get(field).isJsonPrimitive()) {
				return object.get(field).getAsInt();
			}
		} else if (value.isJsonPrimitive()) {
			return value.getAsInt();
		}
		return result;
	}

    @Deprecated
	protected int getHtmlIntValueFromFields(String key, String str) {
		if (fields == null) {
			return 0;
		}
		if (fields.get(key) != null) {
			JsonElement value = fields.get(key);
			if (value != null) {
				if (value.isJsonObject()) {
					JsonObject object = value.getAsJsonObject();
					if (object.get(str) != null
							&& object.get(str).isJsonPrimitive()) {
						return object.get(str).getAsInt();
					}
				} else if (value.isJsonPrimitive()) {
					return value.getAsInt();
				}
			}
		}
		return 0;
	}

	/**
	 * Returns null when the key is absent or holds another JSON kind, so callers must check for
	 * null.
	 */
	protected JsonObject getJsonObjectFromFields(String key) {
		if (fields != null) {
			if (fields.get(key) != null) {
				if (fields.get(key).isJsonObject()) {
					return fields.get(key).getAsJsonObject();
				}
			}
		}
		return null;
	}

	protected JsonArray getJsonArrayFromFields(String key) {
		if (fields != null) {
			if (fields.get(key) != null) {
				if (fields.get(key).isJsonArray()) {
					return fields.get(key).getAsJsonArray();
				}
			}
		}
		return null;
	}
}

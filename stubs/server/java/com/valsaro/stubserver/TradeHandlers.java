/*
 * Registers handlers on the StubServer for trade order, after-sale and pay methods, all reading
 * and changing one shared JSON state object fetched from c.server.state("trade_orders") (orders,
 * refunds, reasons, companies, return_to, shop_name). Order handlers filter and page the orders,
 * build list rows, details and button groups from each order's status, and move an order from
 * status 2 to 3 on delivery. Refund handlers add a refund whose orid is 501 plus the current
 * refund count, and route status changes through setRefund, which answers success false once a
 * refund is at 9 or 4. Pay decodes pay_param as Base64 JSON, requires the summed amt to equal
 * total_fee in fen, and answers channel parameters while leaving the order at status 1.
 */
package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Trade: orders (list, detail, server-defined buttons, delivery, shipment tracking), after-sale
 * (judge, reasons, apply/edit, list, detail with the buttons its status allows the buyer or the
 * seller, and its actions) and pay. State: data/trade_orders.json.
 * Order status: 1 unpaid, 2 to ship, 3 shipped, 4 done. Refund status: 1 applied, 2 seller agreed,
 * 3 goods sent back, 4 refunded, 6 platform involved, 8 refused, 9 withdrawn. Errors: 1 missing/bad
 * parameter, 4 unknown order/refund (2 would log the user out), an action the state doesn't allow answers success false
 * with the message the screen shows. Pay answers a payable (status 1)
 * trade's pay parameters, which the channels' stand-ins answer unpaid; an unknown or paid trade gets success false.
 */
public final class TradeHandlers {
    private static final int PAGE_SIZE = 10;

    private TradeHandlers() {
    }

    public static void register(StubServer s) {
        s.method("xshop.trade.order.list.get", c -> {
            c.require("shop_code");
            int page = Math.max(1, c.intParam("page", 1));
            String status = c.param("status");
            JsonArray all = new JsonArray();
            for (JsonElement e : orders(c)) {
                JsonObject o = e.getAsJsonObject();
                if (status == null || status.isEmpty() || status.equals(str(o, "status"))) all.add(listItem(c, o));
            }
            JsonArray groups = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) groups.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("groups", groups);
            data.addProperty("page", page);
            data.addProperty("page_size", PAGE_SIZE);
            data.addProperty("has_more", page * PAGE_SIZE < all.size());
            return ok(data);
        });
        s.method("xshop.trade.order.get", c -> ok(detail(c, order(c, c.require("oid")))));
        s.method("xshop.trade.order.delete", c -> {
            JsonObject o = order(c, c.require("tid"));
            if (!"1".equals(str(o, "status")) && !"4".equals(str(o, "status"))) {
                throw new StubServer.ApiException("3", "该订单不能删除");
            }
            orders(c).remove(o);
            return ok(null);
        });
        s.method("xshop.trade.delivery.info.get", c -> {
            JsonObject o = order(c, c.require("oid"));
            JsonObject data = new JsonObject();
            data.add("receiver_group", o.get("receiver_group"));
            data.add("order_infos", infos(o));
            data.add("items", o.get("items"));
            data.add("shipdelivery_companys", state(c).get("companies"));
            return ok(data);
        });
        s.method("xshop.trade.order.delivery", c -> {
            JsonObject o = order(c, c.require("oid"));
            int type = c.intParam("type", 0);
            JsonObject result = new JsonObject();
            if (!"2".equals(str(o, "status"))) {
                // A refusal the screen shows: success false with the message (no err_code).
                result.addProperty("success", false);
                result.addProperty("message", "订单当前状态不能发货");
                return result;
            }
            JsonObject shipment = new JsonObject();
            if (type == 0) {
                String outSid = c.require("out_sid");
                String company = c.require("company");
                if (companyName(c, company) == null) throw new StubServer.ApiException("1", "未知的物流公司");
                shipment.addProperty("company", company);
                shipment.addProperty("out_sid", outSid);
            }
            shipment.addProperty("time", System.currentTimeMillis() / 1000);
            o.add("shipment", shipment);
            o.addProperty("status", "3");
            o.addProperty("status_text", "已发货");
            result.addProperty("success", true);
            result.addProperty("message", "发货成功");
            return result;
        });
        s.method("xshop.trade.shipment.get", c -> {
            JsonObject o = order(c, c.require("oid"));
            JsonObject sh = o.getAsJsonObject("shipment");
            if (sh == null) throw new StubServer.ApiException("3", "该订单还没有发货");
            JsonObject data = new JsonObject();
            data.addProperty("shipment_id", str(o, "oid"));
            data.addProperty("out_sid", str(sh, "out_sid"));
            String company = companyName(c, str(sh, "company"));
            data.addProperty("company", company == null ? "无需物流" : company);
            data.addProperty("type", sh.has("out_sid") ? 0 : 1);
            JsonArray details = new JsonArray();
            // the one step the stand-in knows: the delivery as stored, at its time
            int time = sh.has("time") ? sh.get("time").getAsInt() : o.get("gmt_create").getAsInt();
            details.add(state(company == null ? "商家已发货，无需物流" : "商家已发货，" + company + " 运单号 " + str(sh, "out_sid"), 0, time));
            data.add("shipment_details", details);
            data.add("order_items", o.get("items"));
            JsonArray phones = new JsonArray();
            phones.add("95338");
            data.add("company_phones", phones);
            return ok(data);
        });
        s.method("minebex.order.refund.judge", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("successs", true);
            r.addProperty("is_refund", 1);
            r.addProperty("oid", c.require("oid"));
            r.add("data", services());
            return r;
        });
        s.method("minebex.refund.buyer.reason.get", c -> {
            JsonObject o = order(c, c.require("oid"));
            JsonObject data = new JsonObject();
            JsonObject item = o.getAsJsonArray("items").get(0).getAsJsonObject().deepCopy();
            item.addProperty("oid", str(o, "oid"));
            item.addProperty("subtotal", item.get("price").getAsInt());
            data.add("product_info", item);
            data.addProperty("order_status", str(o, "status"));
            data.addProperty("left_num", 1);
            // The buyer may lower the amount of a return (goods status 2).
            data.addProperty("price_edit", 1);
            data.add("service", services());
            JsonObject reason = new JsonObject();
            // Keys are reason_<service type>_<goods status>, the pairs services() offers.
            for (String key : new String[]{"1_1", "1_2", "2_2"}) reason.add("reason_" + key, state(c).get("reasons"));
            data.add("reason", reason);
            // An open refund of this order: the edit screen restores its goods status and type.
            for (JsonElement e : state(c).getAsJsonArray("refunds")) {
                JsonObject r = e.getAsJsonObject();
                if (str(o, "oid").equals(str(r, "oid")) && r.get("status").getAsInt() != 9) {
                    JsonObject open = new JsonObject();
                    open.add("product_status", r.get("product_status"));
                    open.add("refund_type", r.get("refund_type"));
                    data.addProperty("has_refund", 1);
                    data.add("order_refund", open);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            r.add("data", data);
            return r;
        });
        s.method("minebex.order.refund.apply", c -> {
            String oid = c.require("oid");
            order(c, oid);
            if (c.intParam("op_type", 0) == 1) {
                // A supplement (op_type 1) adds its text and photos to the open refund orid.
                JsonObject open = refund(c, c.require("orid"));
                open.addProperty("supplement", c.param("desc"));
                open.addProperty("supplement_imgs", c.param("imgs"));
                return done(str(open, "orid"));
            }
            if (c.intParam("reason", 0) <= 0) throw new StubServer.ApiException("1", "请选择售后原因");
            JsonArray refunds = state(c).getAsJsonArray("refunds");
            JsonObject r = new JsonObject();
            int orid = 501 + refunds.size();
            // A c2c order's form sends refund_type, any other temai_refund_type.
            int type = c.intParam("refund_type", c.intParam("temai_refund_type", 1));
            if (type != 1 && type != 2) throw new StubServer.ApiException("1", "bad parameter refund_type");
            if (c.intParam("refund", 0) < 0) throw new StubServer.ApiException("1", "退款金额不正确");
            JsonObject item = order(c, oid).getAsJsonArray("items").get(0).getAsJsonObject();
            r.addProperty("orid", orid);
            r.addProperty("oid", oid);
            r.add("oiid", item.get("oiid"));
            r.addProperty("status", 1);
            r.addProperty("status_desc", "退款申请中");
            r.addProperty("refund_type", String.valueOf(type));
            r.addProperty("product_status", c.param("product_status") == null ? "0" : c.param("product_status"));
            r.addProperty("refund_type_desc", type == 1 ? "仅退款" : "退货退款");
            r.addProperty("reason", c.intParam("reason", 0));
            r.addProperty("reason_desc", reasonText(c, c.intParam("reason", 0)));
            r.addProperty("desc", c.param("desc"));
            r.addProperty("imgs", c.param("imgs"));
            r.addProperty("num", c.intParam("num", 1));
            r.addProperty("is_home_delivery", "true".equals(c.param("is_home_delivery")));
            r.addProperty("refund", c.intParam("refund", 0));
            r.add("title", item.get("title"));
            r.add("img", item.get("img"));
            r.add("price", item.get("price"));
            r.addProperty("gmt_create", System.currentTimeMillis() / 1000);
            // Where goods go back: the shop's return address.
            for (String k : new String[]{"contacts", "tel", "return_address"}) r.add(k, state(c).getAsJsonObject("return_to").get(k));
            synchronized (refunds) { // tests read the list while the app applies
                refunds.add(r);
            }
            return done(String.valueOf(orid));
        });
        s.method("minebex.order.refund.edit", c -> {
            JsonObject r = refund(c, c.require("rid"));
            if (c.param("desc") != null) r.addProperty("desc", c.param("desc"));
            if (c.param("reason") != null) {
                r.addProperty("reason", c.intParam("reason", 0));
                r.addProperty("reason_desc", reasonText(c, c.intParam("reason", 0)));
            }
            if (c.param("refund") != null) r.addProperty("refund", c.intParam("refund", 0));
            if (c.param("product_status") != null) r.addProperty("product_status", c.param("product_status"));
            if (c.param("imgs") != null) r.addProperty("imgs", c.param("imgs"));
            int type = c.intParam("refund_type", 0);
            if (type == 1 || type == 2) {
                r.addProperty("refund_type", String.valueOf(type));
                r.addProperty("refund_type_desc", type == 1 ? "仅退款" : "退货退款");
            }
            return done(null);
        });
        StubServer.Handler list = c -> {
            int page = Math.max(1, c.intParam("page", 1));
            int size = c.intParam("page_size", PAGE_SIZE);
            JsonArray refunds = state(c).getAsJsonArray("refunds");
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(refunds.size(), page * size); i++) {
                JsonObject r = refunds.get(i).getAsJsonObject().deepCopy();
                // The seller's list marks its rows, which hides the buyer's ship-back and confirm
                // buttons.
                r.addProperty("is_seller", c.apiMethod.startsWith("minebex.seller."));
                items.add(r);
            }
            JsonObject data = new JsonObject();
            data.add("order_refund_list", items);
            data.addProperty("count", refunds.size());
            data.addProperty("page", page);
            data.addProperty("page_size", size);
            return data;
        };
        s.method("minebex.order.refund.list.get", list);
        s.method("minebex.seller.refund.list.get", list);
        StubServer.Handler detail = c -> {
            String id = c.param("rid") != null && !"0".equals(c.param("rid")) ? c.param("rid") : c.param("id");
            JsonObject r = id != null ? refundOrNull(c, id) : null;
            if (r == null && c.param("oiid") != null) {
                for (JsonElement e : state(c).getAsJsonArray("refunds")) {
                    if (c.param("oiid").equals(str(e.getAsJsonObject(), "oiid"))) r = e.getAsJsonObject();
                }
            }
            if (r == null) throw new StubServer.ApiException("4", "售后单不存在");
            JsonObject biz = r.deepCopy();
            biz.addProperty("orid", str(r, "orid"));
            // The refunded item with its order id: editing the refund loads that order's reasons.
            JsonObject item = new JsonObject();
            item.addProperty("oid", str(r, "oid"));
            item.add("oiid", r.get("oiid"));
            item.add("title", r.get("title"));
            item.add("img", r.get("img"));
            item.add("price", r.get("price"));
            biz.add("order_item", item);
            // Titles and tips of the agree, refuse and platform dialogs.
            boolean goodsBack = "2".equals(str(r, "refund_type"));
            biz.addProperty("agree_title", goodsBack ? "同意退货" : "同意退款");
            biz.addProperty("agree_tips", goodsBack ? "同意后买家将按退货地址寄回商品" : "同意后退款将原路退回给买家");
            biz.addProperty("refuse_title", "拒绝退款");
            biz.addProperty("refuse_tips", "请填写拒绝原因并上传凭证");
            biz.addProperty("arbitrate_title", "申请平台介入");
            biz.addProperty("arbitrate_tips", "请描述问题并上传凭证");
            JsonObject body = new JsonObject();
            JsonArray bodys = new JsonArray();
            bodys.add(cell("as_tag_title", "title", str(r, "status_desc")));
            bodys.add(cell("as_tag_common_text", "title", "退款金额：" + yuan(r.get("refund").getAsInt())));
            bodys.add(cell("as_tag_common_text", "title", "退款原因：" + str(r, "reason_desc")));
            // An agreed goods return (商家已同意, 等待商家收货) shows where it goes: its address reads under the name and phone, and 复制 copies it.
            int status = r.get("status").getAsInt();
            if (goodsBack && (status == 2 || status == 3)) {
                JsonObject title = sub("as_tag_sub_address_title", "text", "退货地址");
                title.getAsJsonObject("fields").addProperty("address", str(r, "return_address"));
                bodys.add(title);
                JsonObject to = state(c).getAsJsonObject("return_to");
                JsonObject namePhone = sub("as_tag_sub_name_phone", "name", str(to, "contacts"));
                namePhone.getAsJsonObject("fields").addProperty("phone", str(to, "tel"));
                bodys.add(namePhone);
                bodys.add(sub("as_tag_sub_info_text", "text", str(r, "return_address")));
                bodys.add(sub("as_tag_sub_bottom_blank", "sub_back_color", "#F5F5F5"));
            }
            // Every detail ends with the after-sale help page (WebHandlers serves it).
            JsonObject service = cell("as_online_service", "text1", "如有疑问，可查看");
            service.getAsJsonObject("fields").addProperty("special_text", "售后说明");
            service.getAsJsonObject("fields").addProperty("text_color", "#666666");
            service.getAsJsonObject("fields").addProperty("target", "http://m.stub/help/aftersale");
            bodys.add(service);
            body.add("bodys", bodys);
            JsonArray header = new JsonArray();
            JsonObject product = cell("as_product", "title", str(r, "title"));
            product.getAsJsonObject("fields").addProperty("img", str(r, "img"));
            product.getAsJsonObject("fields").addProperty("price", yuan(r.get("price").getAsInt()));
            header.add(product);
            body.add("header", header);
            // The footer's buttons: what the caller's role (the seller's method) may do in this state.
            JsonObject footer = cell("as_refund_info_text", "text", c.apiMethod.startsWith("minebex.seller.")
                    ? "请优先与买家沟通协商并及时处理您的售后" : "如有疑问，请先与商家沟通");
            footer.getAsJsonObject("fields").add("buttons", refundButtons(r, c.apiMethod.startsWith("minebex.seller.")));
            body.add("footer", footer);
            JsonObject result = new JsonObject();
            result.add("data", biz);
            result.add("component", body);
            return result;
        };
        s.method("minebex.order.refund.get", detail);
        s.method("minebex.seller.refund.detail.get", detail);
        s.method("minebex.order.refund.cancel", c -> setRefund(c, c.require("id"), 9, "已撤销"));
        s.method("minebex.order.refund.user.confirm", c -> setRefund(c, c.require("id"), 4, "退款完成"));
        s.method("minebex.home.delivery.cancel", c -> setRefund(c, c.require("orid"), 2, "商家已同意"));
        // op_type 1 agrees to the cash refund, 2 to the goods return (the buyer then sends it back); 3
        // and 4 refuse the cash refund or the goods return and 5 asks the platform, those three with a
        // reason (label) and proof images (post_id).
        s.method("minebex.seller.refund.operate", c -> {
            int op = c.intParam("op_type", 0);
            if (op < 1 || op > 5) throw new StubServer.ApiException("1", "bad parameter op_type");
            if (op >= 3) proof(c, c.require("rid"));
            if (op <= 2) return setRefund(c, c.require("rid"), 2, "商家已同意");
            return op == 5 ? setRefund(c, c.require("rid"), 6, "平台介入中") : setRefund(c, c.require("rid"), 8, "商家已拒绝");
        });
        s.method("minebex.order.refund.arbitrate", c -> {
            proof(c, c.require("rid"));
            return setRefund(c, c.require("rid"), 6, "平台介入中");
        });
        s.method("minebex.order.refund.shipment.update", c -> {
            c.require("company");
            c.require("out_sid");
            return setRefund(c, c.require("id"), 3, "等待商家收货");
        });
        s.method("minebex.shipment.company.get", c -> {
            JsonArray list2 = new JsonArray();
            for (JsonElement e : state(c).getAsJsonObject("companies").getAsJsonArray("all_ships")) {
                JsonObject co = new JsonObject();
                co.addProperty("company", str(e.getAsJsonObject(), "key"));
                co.addProperty("company_name", str(e.getAsJsonObject(), "desc"));
                list2.add(co);
            }
            JsonObject r = new JsonObject();
            r.add("shipment_companys", list2);
            return r;
        });
        s.method("minebex.module.trade.pay", c -> {
            // pay_param is the app's DES of its JSON; DES stands in as a pass-through here, so it
            // arrives as Base64 of the plain JSON (tid, pay_params with pay_method and amt in fen)
            JsonObject param;
            try {
                param = new com.google.gson.JsonParser().parse(new String(java.util.Base64.getMimeDecoder()
                        .decode(c.require("pay_param")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new StubServer.ApiException("1", "bad parameter pay_param");
            }
            JsonObject r = new JsonObject();
            r.addProperty("success", false);
            JsonObject o = orderOrNull(c, str(param, "tid"));
            if (o == null || !"1".equals(str(o, "status"))) {
                r.addProperty("message", o == null ? "订单不存在" : "订单已支付");
                return r;
            }
            int amount = 0;
            String method = null;
            for (JsonElement e : param.getAsJsonArray("pay_params")) {
                amount += e.getAsJsonObject().get("amt").getAsInt();
                if (!"minebex".equals(str(e.getAsJsonObject(), "pay_method"))) method = str(e.getAsJsonObject(), "pay_method");
            }
            int due = Math.round(Float.parseFloat(str(o, "total_fee")) * 100);
            if (amount != due) {
                r.addProperty("message", "支付金额与订单不符");
                return r;
            }
            // The payable trade's pay parameters for its channel; the channels' stand-ins answer
            // unpaid. BD installments are paid by this gateway itself, which charges nothing.
            JsonObject data = new JsonObject();
            if ("alipay".equals(method) || "huabei".equals(method)) {
                data.addProperty("url", "service=mobile.securitypay.pay&out_trade_no=" + str(o, "oid")
                        + "&total_fee=" + str(o, "total_fee") + "&subject=" + method);
            } else if ("weixin".equals(method)) {
                data.addProperty("appid", "YOUR_WX_APP_ID");
                data.addProperty("partnerid", "stub");
                data.addProperty("prepayid", "wx" + str(o, "oid") + "-" + due);
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("noncestr", str(o, "oid"));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("sign", "stub");
            } else {
                r.addProperty("message", "订单未支付");
                return r;
            }
            o.addProperty("pay_method", method); // the channel the trade is being paid by
            r.addProperty("success", true);
            r.addProperty("message", "");
            r.add("data", data);
            return r;
        });
    }

    private static JsonObject state(StubServer.Call c) {
        return c.server.state("trade_orders", JsonObject.class);
    }

    private static JsonArray orders(StubServer.Call c) {
        return state(c).getAsJsonArray("orders");
    }

    private static JsonObject orderOrNull(StubServer.Call c, String oid) {
        for (JsonElement e : orders(c)) {
            if (str(e.getAsJsonObject(), "oid").equals(oid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject order(StubServer.Call c, String oid) throws StubServer.ApiException {
        JsonObject o = orderOrNull(c, oid);
        if (o == null) throw new StubServer.ApiException("4", "订单不存在");
        return o;
    }

    private static JsonObject refundOrNull(StubServer.Call c, String id) {
        for (JsonElement e : state(c).getAsJsonArray("refunds")) {
            if (id.equals(str(e.getAsJsonObject(), "orid"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject refund(StubServer.Call c, String id) throws StubServer.ApiException {
        JsonObject r = refundOrNull(c, id);
        if (r == null) throw new StubServer.ApiException("4", "售后单不存在");
        return r;
    }

    private static Object setRefund(StubServer.Call c, String id, int status, String desc) throws StubServer.ApiException {
        JsonObject r = refund(c, id);
        if (r.get("status").getAsInt() == 9 || r.get("status").getAsInt() == 4) {
            // A refusal the screen shows (CommonData success false and its message).
            JsonObject refused = new JsonObject();
            refused.addProperty("success", false);
            refused.addProperty("message", "售后单已结束");
            return refused;
        }
        r.addProperty("status", status);
        r.addProperty("status_desc", desc);
        return done(null);
    }

    /** The reason (label) and the uploaded proof images (post_id, ';'-joined) of a refusal or appeal. */
    private static void proof(StubServer.Call c, String id) throws StubServer.ApiException {
        JsonObject r = refund(c, id);
        r.addProperty("op_reason", c.require("label"));
        r.addProperty("op_proof", c.param("post_id"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String companyName(StubServer.Call c, String key) {
        for (JsonElement e : state(c).getAsJsonObject("companies").getAsJsonArray("all_ships")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) return str(e.getAsJsonObject(), "desc");
        }
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        if (data != null) r.add("data", data);
        return r;
    }

    /** The after-sale CommonData answer: success, message and the new id in data. */
    private static JsonObject done(String data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "操作成功");
        if (data != null) r.addProperty("data", data);
        return r;
    }

    private static JsonObject listItem(StubServer.Call c, JsonObject o) {
        JsonObject item = new JsonObject();
        for (String k : new String[]{"oid", "nick", "total_fee", "status", "status_text", "gmt_create", "time_desc", "items"}) {
            if (o.has(k)) item.add(k, o.get(k));
        }
        item.addProperty("code_desc", "订单号：" + str(o, "oid"));
        item.addProperty("target", "bx/trade/order_detail?oid=" + str(o, "oid"));
        item.add("button_group", buttons(o));
        // The amount of the order's refunds that are not withdrawn.
        int refunded = 0;
        for (JsonElement e : state(c).getAsJsonArray("refunds")) {
            JsonObject r = e.getAsJsonObject();
            if (str(o, "oid").equals(str(r, "oid")) && r.get("status").getAsInt() != 9) refunded += r.get("refund").getAsInt();
        }
        if (refunded > 0) {
            JsonObject area = new JsonObject();
            area.addProperty("refund_prefix", "退款");
            area.addProperty("refund_price", refunded);
            item.add("refund_price_area", area);
        }
        return item;
    }

    private static JsonObject detail(StubServer.Call c, JsonObject o) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"oid", "status", "status_text", "gmt_create", "items", "receiver_group"}) {
            if (o.has(k)) d.add(k, o.get(k));
        }
        d.addProperty("tid", str(o, "oid"));
        d.addProperty("status_img", "http://img.stub/img/order_status" + str(o, "status") + ".png");
        d.addProperty("shop_name", str(state(c), "shop_name"));
        JsonArray prices = new JsonArray();
        prices.add(price("商品总额", "¥" + str(o, "total_fee"), "#666666"));
        prices.add(price("运费", "¥0.00", "#666666"));
        prices.add(price("实付款", "¥" + str(o, "total_fee"), "#FF4965"));
        d.add("price_group", prices);
        d.add("order_infos", infos(o));
        JsonObject sh = o.getAsJsonObject("shipment");
        if (sh != null) {
            JsonObject shipment = new JsonObject();
            shipment.addProperty("top_text", companyName(c, str(sh, "company")) + " " + str(sh, "out_sid"));
            shipment.addProperty("bottom_text", "点击查看物流详情");
            shipment.addProperty("oid", str(o, "oid"));
            shipment.addProperty("target", "bx/trade/shipment_detail?oid=" + str(o, "oid") + "&shipment_id=" + str(o, "oid"));
            d.add("shipment", shipment);
        }
        d.add("button_group", buttons(o));
        return d;
    }

    private static JsonObject price(String left, String right, String rightColor) {
        JsonObject p = new JsonObject();
        p.addProperty("left_text", left);
        p.addProperty("left_text_color", "#333333");
        p.addProperty("left_text_size", 14);
        p.addProperty("right_text", right);
        p.addProperty("right_text_color", rightColor);
        p.addProperty("right_text_size", 14);
        return p;
    }

    private static String yuan(int cents) {
        return String.format("¥%.2f", cents / 100.0);
    }

    private static String reasonText(StubServer.Call c, int id) {
        for (JsonElement e : state(c).getAsJsonArray("reasons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return str(e.getAsJsonObject(), "text");
        }
        return "";
    }

    private static JsonArray infos(JsonObject o) {
        JsonArray infos = new JsonArray();
        JsonObject no = new JsonObject();
        no.addProperty("title", "订单编号");
        no.addProperty("value", str(o, "oid"));
        no.addProperty("has_copy", 1);
        infos.add(no);
        JsonObject time = new JsonObject();
        time.addProperty("title", "下单时间");
        time.addProperty("value", str(o, "time_desc"));
        infos.add(time);
        return infos;
    }

    private static JsonArray buttons(JsonObject o) {
        JsonArray group = new JsonArray();
        String status = str(o, "status");
        if ("2".equals(status)) {
            group.add(button("发货", "open", "deliver", "target", "bx/trade/deliver", "oid", str(o, "oid")));
        } else if ("3".equals(status)) {
            group.add(button("查看物流", "open", "shipment", "target", "bx/trade/shipment_detail", "oid", str(o, "oid")));
        }
        if ("3".equals(status) || "4".equals(status)) {
            String oiid = str(o.getAsJsonArray("items").get(0).getAsJsonObject(), "oiid");
            group.add(button("申请售后", "open", "apply_refund", "target", "bb/trade/refund_type?oiid=" + oiid, "oid", str(o, "oid")));
        }
        if ("1".equals(status) || "4".equals(status)) {
            group.add(button("删除订单", "post", "delete_order", "method", "xshop.trade.order.delete", "tid", str(o, "oid")));
        }
        return group;
    }

    private static JsonObject button(String text, String type, String name, String k1, String v1, String k2, String v2) {
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("name", name);
        JsonObject params = new JsonObject();
        params.addProperty(k1, v1);
        params.addProperty(k2, v2);
        action.add("parameters", params);
        JsonObject b = new JsonObject();
        b.addProperty("btn_text", text);
        b.addProperty("btn_color", "#333333");
        b.add("action", action);
        return b;
    }

    private static JsonObject state(String desc, int status, int time) {
        JsonObject st = new JsonObject();
        st.addProperty("status", status);
        st.addProperty("create", time);
        st.addProperty("desc", desc);
        return st;
    }

    private static JsonArray services() {
        JsonArray list = new JsonArray();
        String[][] types = {{"1", "仅退款", "未收到货，或与商家协商一致不用退货"}, {"2", "退货退款", "已收到货，需要退还收到的货物"}};
        for (String[] t : types) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(t[0]));
            o.addProperty("name", t[1]);
            o.addProperty("desc", t[2]);
            JsonArray goods = new JsonArray();
            if ("1".equals(t[0])) goods.add(goodsStatus(1, "未收到货"));
            goods.add(goodsStatus(2, "已收到货"));
            o.add("product_status", goods);
            if ("2".equals(t[0])) {
                JsonObject tip = new JsonObject();
                tip.addProperty("title", "退货");
                tip.addProperty("tips", "商家同意退货后，请按退货地址寄回商品");
                JsonArray tips = new JsonArray();
                tips.add(tip);
                o.add("type_tips", tips);
            }
            list.add(o);
        }
        return list;
    }

    private static JsonObject goodsStatus(int id, String text) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("status", text);
        return g;
    }

    /** The detail's buttons (title, action, is_left) that a seller or the buyer may use at the refund's status. */
    private static JsonArray refundButtons(JsonObject r, boolean seller) {
        JsonArray buttons = new JsonArray();
        int status = r.get("status").getAsInt();
        boolean goodsBack = "2".equals(str(r, "refund_type"));
        if (seller && status == 1) {
            button(buttons, "申请平台介入", "sellerApplyPlatform", true);
            button(buttons, "拒绝", goodsBack ? "sellerRefusedProductBack" : "sellerRefusedCashBack", false);
            button(buttons, "同意", goodsBack ? "sellerAllowedProductBack" : "sellerAllowedCashBack", false);
        } else if (seller && status == 3) {
            button(buttons, "查看物流", "sellerCheckShipment", true).addProperty("url", "http://m.shop.example/logistics?id=" + str(r, "orid"));
            button(buttons, "拒绝退款", "sellerRefusedProductBack", false);
        } else if (!seller && status == 1) {
            if (r.has("btn_supplement_show") && r.get("btn_supplement_show").getAsBoolean()) {
                button(buttons, "补充凭证", "appendAfterSale", true);
            }
            button(buttons, "撤销申请", "cancelAfterSale", false);
            button(buttons, "修改申请", "modifyRefundApply", false);
        } else if (!seller && status == 2) {
            button(buttons, "撤销申请", "cancelAfterSale", false);
            button(buttons, goodsBack ? "填写退货物流" : "确认收货", goodsBack ? "inputDeliveryNo" : "confirmProduct", false);
        } else if (!seller && status == 3) {
            if (r.has("is_home_delivery") && r.get("is_home_delivery").getAsBoolean()) {
                button(buttons, "取消上门取件", "cancelHomeDelivery", false);
            }
            button(buttons, "查看物流", "queryLogistics", false).addProperty("url", "http://m.shop.example/logistics?id=" + str(r, "orid"));
        } else if (!seller && status == 8) {
            button(buttons, "申请平台介入", "buyerApplyPlatform", true);
            button(buttons, "撤销申请", "cancelAfterSale", false);
            button(buttons, "修改申请", "modifyRefundApply", false);
        }
        return buttons;
    }

    private static JsonObject button(JsonArray buttons, String title, String action, boolean left) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("action", action);
        b.addProperty("is_left", left);
        buttons.add(b);
        return b;
    }

    /** A cell of a sub block: dark text on a light inner panel inside the white page. */
    private static JsonObject sub(String type, String key, String value) {
        JsonObject cell = cell(type, key, value);
        cell.getAsJsonObject("fields").addProperty("text_color", "#333333");
        cell.getAsJsonObject("fields").addProperty("back_color", "#FFFFFF");
        cell.getAsJsonObject("fields").addProperty("sub_back_color", "#F5F5F5");
        return cell;
    }

    private static JsonObject cell(String type, String key, String value) {
        JsonObject fields = new JsonObject();
        fields.addProperty(key, value);
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_type", type);
        cell.add("fields", fields);
        return cell;
    }
}

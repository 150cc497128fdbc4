/*
 * Builds and sends requests to the doll-machine backend. Each static method fills a parameter set
 * and passes it, with an endpoint and the caller's MyCallBack, to HttpUtil's GET, POST or PUT
 * helper, so results arrive only through that callback. The parameters travel through HttpUtil's
 * static httpParams field, which is imported statically. Each method first reassigns that field
 * from HttpUtil.getHttpParams() and then adds its entries, so the reset has to come before the
 * puts. Most calls add the stored school id, and many add the uid and token read from App at the
 * moment of the call. Every endpoint under /appapi/ is sent by POST, and most base-path service
 * calls by GET.
 */
package com.syvivel.wawaji.http;

import static com.syvivel.wawaji.http.HttpUtil.httpParams;

import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.AddressBean;
import com.syvivel.wawaji.bean.WaWaPostBean;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;
import com.syvivel.wawaji.utils.ToastUtil;

/**
 * Methods return nothing and never read a response; success and failure are left entirely to the
 * callback. Apart from the address check in codeOrder, no argument is validated before sending.
 */
public class HttpRequest {
    /**
     * Base for service-style endpoints, which append a query such as "/?service=Category.index".
     * REST-style paths such as /api/goods do not use it and spell out the host in full.
     */
    private static final String HTTPURL = "https://www.dollmachine.example/api/public";
    //首页Tab
    public static void getTab(MyCallBack mCallBack){
        // Replaces the shared field with the set from getHttpParams before any entry is added, so
        // this request's keys land in that set. Concatenating with "" turns the stored school id
        // into a String, whatever type readSchoolId returns.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Category.index", httpParams, mCallBack);
    }

    //首页热门
    public static void getHot(int page,int tab,String uid,MyCallBack mCallBack){
        // page and tab are ints sent as decimal strings, so page 2 becomes "2". uid+"" turns a
        // null uid into the text "null" rather than leaving it out. Unlike most calls, this one
        // targets a REST path outside HTTPURL.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("page", page+"");
        httpParams.put("tab", tab+"");
        httpParams.put("uid", uid+"");
        HttpUtil.executeGet("https://www.dollmachine.example/api/goods", httpParams, mCallBack);
    }

    //个人中心
    public static void invite( MyCallBack mCallBack){
        // Uid and token are read from App on every call, so credentials that App holds when the
        // call is made are the ones sent.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Me.invite", httpParams, mCallBack);
    }

    //娃娃房间列表
    public static void getRoom(String goodsId,MyCallBack mCallBack){
        // No uid or token is sent, so this room-list request does not identify the user; goodsId
        // is passed through unchanged as goods_id.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("goods_id", goodsId);
        HttpUtil.executeGet("https://www.dollmachine.example/api/getRoom", httpParams, mCallBack);
    }

    //娃娃详情
    public static void getWaWaDetail(String goodsId,String toyRecordsId,MyCallBack mCallBack){
        // goodsId is sent twice: once appended to the path (goodsId "42" gives /api/goods/42) and
        // once as goods_id, next to the record id under toyrecords_id.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("goods_id", goodsId);
        httpParams.put("toyrecords_id", toyRecordsId);
        HttpUtil.executeGet("https://www.dollmachine.example/api/goods/"+goodsId, httpParams, mCallBack);
    }

    //进入房间
    public static void enterRoom(String liveUid,MyCallBack mCallBack){
        // Live-room calls identify the room by the liveuid parameter. enterRoom and checkLive send
        // no school id, while applyGame and roomCharge do.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("liveuid", liveUid);
        HttpUtil.executeGet(HTTPURL + "/?service=Live.enterRoom", httpParams, mCallBack);
    }

    //检查房间
    public static void checkLive(String liveUid,MyCallBack mCallBack){
        // Same keys and HTTP method as enterRoom; only the service name in the query differs, and
        // that name is what selects the server action.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("liveuid", liveUid);
        HttpUtil.executeGet(HTTPURL + "/?service=Live.checkLive", httpParams, mCallBack);
    }

    //上庄
    public static void applyGame(String liveUid,MyCallBack mCallBack){
        // Sends the same liveuid and credentials as checkCoin, plus the school id. Nothing here
        // requires checkCoin to have been called first.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("liveuid", liveUid);
        HttpUtil.executeGet(HTTPURL + "/?service=Live.applyGame", httpParams, mCallBack);
    }

    //上庄金额获取
    public static void checkCoin(String liveUid,MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("liveuid", liveUid);
        HttpUtil.executeGet(HTTPURL + "/?service=Live.checkCoin", httpParams, mCallBack);
    }

    //结果（监听）
    public static void setWin(String goodsId,String result1,String result2,MyCallBack mCallBack){
        // Arguments map by position to keys: the value passed as goodsId is sent under liveuid,
        // result1 under toyrecordid and result2 under type.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("liveuid", goodsId);
        httpParams.put("toyrecordid", result1);
        httpParams.put("type", result2);
        HttpUtil.executeGet(HTTPURL + "/?service=Live.setWin", httpParams, mCallBack);
    }

    //房间扣费
    public static void roomCharge(String liveUid,MyCallBack mCallBack){
        // Only the room id, school id and credentials are sent. No amount is passed, so the charge
        // amount is set on the server side.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("liveuid", liveUid);
        HttpUtil.executeGet(HTTPURL + "/?service=Live.roomCharge", httpParams, mCallBack);
    }

    //我的兑换（领取）
    public static void exchange(String num,MyCallBack mCallBack){
        // num is sent as the String it arrives as, with no check that it is numeric or positive.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("num", num);
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Me.exchange", httpParams, mCallBack);
    }

    //娃娃礼品首页
    public static void homeShop( MyCallBack mCallBack){
        // The shop home, the score lists and the exchange detail all go to /appapi/ by POST with
        // the same school id, uid and token trio.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Shopscore.index", httpParams, mCallBack);
    }

    //可兑换商品
    public static void getScoresBuyToy(int page,MyCallBack mCallBack){
        // Paged list: the int page becomes its decimal string, so page 1 is sent as "1". The three
        // score-list calls differ only in service name.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("page", page+"");
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Shopscore.getScoresBuyToy", httpParams, mCallBack);
    }

    //已兑换商品
    public static void getScoresExchange(int page,MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("page", page+"");
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Shopscore.getScoresExchange", httpParams, mCallBack);
    }

    //积分获取记录
    public static void getScoresObtain(int page,MyCallBack mCallBack){
        // Same shape as the two lists above; only the Shopscore service name changes.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("page", page+"");
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Shopscore.getScoresObtain", httpParams, mCallBack);
    }

    //兑换详情
    public static void detail(String id,MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("id", id);
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Shopscore.detail", httpParams, mCallBack);
    }

    //我的积分
    public static void getBalance(MyCallBack mCallBack){
        // Puts entries through the qualified HttpUtil.httpParams, while the execute call reads the
        // statically imported httpParams. Both names refer to the same static field, so the
        // entries put here are the ones sent.
        HttpUtil.httpParams = HttpUtil.getHttpParams();
        HttpUtil.httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executeGet(HTTPURL + "/?service=User.getBalance", httpParams, mCallBack);
    }

    //积分订单
    public static void codeOrder(String id, String goodsName, AddressBean o, MyCallBack mCallBack){
        // The goods and recipient fields are put first; the address check below decides whether
        // the request is sent at all.
        HttpUtil.httpParams = HttpUtil.getHttpParams();
        HttpUtil.httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.httpParams.put("goodsid", id);
        HttpUtil.httpParams.put("goodsname", goodsName);
        HttpUtil.httpParams.put("sendname", o.getName());
        HttpUtil.httpParams.put("phone", o.getMobile());
        // Logs how many space-separated pieces the address has, which is the same count the check
        // below tests against 4.
        L.e("ApplySendActivity","长度="+o.getAddress().toString().split(" ").length);

    //地址需为“省 市 区 详细地址”四段
    if (o.getAddress().toString().split(" ").length==4){

            // Splits again and rejoins the first three pieces with single spaces, so "P C D
            // Street1" gives address "P C D" and detailAddress "Street1". split(" ") drops
            // trailing empty strings but keeps inner ones. A double space therefore adds an empty
            // piece, and a detail part containing a space gives five pieces; either way the check
            // fails.
            String[] adreess = o.getAddress().toString().split(" ");
            HttpUtil.httpParams.put("address", adreess[0]+" "+adreess[1]+" "+adreess[2]);
            HttpUtil.httpParams.put("detailAddress", adreess[3]);
            // uid and token are added only on this path. When the check fails, the entries already
            // put stay in the shared field, no request is sent and mCallBack is never invoked.
            HttpUtil.httpParams.put("uid", App.getInstance().getUid());
            HttpUtil.httpParams.put("token", App.getInstance().getToken());
            HttpUtil.executePost(HTTPURL + "/appapi/?service=Shopscore.order", httpParams, mCallBack);

    }else {
        // This branch only shows a toast asking for a correct address; no callback follows it.
        ToastUtil.show("填写正确的地址");
    }

    }

    //我的礼品
    public static void toyRecord( MyCallBack mCallBack){
        // No page argument is sent for this list, unlike the Shopscore and Dolls lists.
        HttpUtil.httpParams = HttpUtil.getHttpParams();
        HttpUtil.httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Me.toyRecord", httpParams, mCallBack);
    }

    //积分使用
    public static void coinRecord( MyCallBack mCallBack){
        // Same credential set as toyRecord; only the Me service name differs.
        HttpUtil.httpParams = HttpUtil.getHttpParams();
        HttpUtil.httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Me.coinRecord", httpParams, mCallBack);
    }

    //意见反馈
    public static void feedback(String content,MyCallBack mCallBack){
        // The feedback text goes under the key contents, passed exactly as given.
        HttpUtil.httpParams = HttpUtil.getHttpParams();
        HttpUtil.httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.httpParams.put("token", App.getInstance().getToken());
        HttpUtil.httpParams.put("contents", content);
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Me.feedback", httpParams, mCallBack);
    }

    //聊天信息
    public static void sendMsg(String content,MyCallBack mCallBack){
        // Sent without a token. The sender is identified by from_uid, and to_customer is set to
        // the literal "to_customer" as both key and value.
        HttpUtil.httpParams = HttpUtil.getHttpParams();
        HttpUtil.httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.httpParams.put("to_customer", "to_customer");
        HttpUtil.httpParams.put("from_uid", App.getInstance().getUid());
        HttpUtil.httpParams.put("content", content);
        HttpUtil.executePost(HTTPURL + "/appapi/?service=CustomerChat.store", httpParams, mCallBack);
    }

    //聊天记录
    public static void getMsg(MyCallBack mCallBack){
        // Reading the chat history sends uid and token, whereas sendMsg sends from_uid only.
        HttpUtil.httpParams = HttpUtil.getHttpParams();
        HttpUtil.httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executePost(HTTPURL + "/appapi/?service=CustomerChat.index", httpParams, mCallBack);
    }

    //充值
    public static void getOrder(String money,String type,int coin,String b_type,MyCallBack mCallBack){
        // money and changeid (the type argument) are passed as given, coin becomes its decimal
        // string (100 is sent as "100"), and b_type goes under type. No token is sent.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("money", money);
        httpParams.put("changeid", type);
        httpParams.put("coin", coin+ "");
        httpParams.put("type", b_type);
        HttpUtil.executeGet(HTTPURL + "/?service=Charge.getOrder", httpParams, mCallBack);
    }

    //微信充值
    public static void getWxOrder(String money,String type,int coin,MyCallBack mCallBack){
        // The WeChat variant sends the same money, changeid and coin, but neither a school id nor
        // a type.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("money", money);
        httpParams.put("changeid", type);
        httpParams.put("coin", coin+ "");
        HttpUtil.executeGet(HTTPURL + "/?service=Charge.getWxOrder", httpParams, mCallBack);
    }

    //获取地址
    public static void getAddress(MyCallBack mCallBack){
        // The uid goes both into the path (uid "123" gives /api/user/address/123) and into the
        // parameters, and it is logged before the request.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        L.e("WaWaAddressOrderActivity",App.getInstance().getUid());
        HttpUtil.executeGet("https://www.dollmachine.example/api/user/address/"+App.getInstance().getUid(), httpParams, mCallBack);
    }

    //添加地址
    public static void addAddress(String address,String mobile,String name,String is_default,MyCallBack mCallBack){
        // A new address is created by POST to the collection path. is_default is a String passed
        // through unchanged, so the values it accepts are decided by the server.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("address", address);
        httpParams.put("mobile", mobile);
        httpParams.put("name", name);
        httpParams.put("is_default", is_default);
        HttpUtil.executePost("https://www.dollmachine.example/api/user/address/", httpParams, mCallBack);
    }

    //编辑地址
    public static void editAddress(String id,String address,String mobile,String name,String is_default,MyCallBack mCallBack){
        // Editing uses PUT with the address id appended to the path, and otherwise sends the same
        // fields as addAddress.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("address", address);
        httpParams.put("mobile", mobile);
        httpParams.put("name", name);
        httpParams.put("is_default", is_default);
        HttpUtil.executePut("https://www.dollmachine.example/api/user/address/"+id, httpParams, mCallBack);
    }


    //获取配置
    public static void getConfig(MyCallBack mCallBack){
        // Passes the set from getHttpParams straight to the request without storing it in the
        // shared field, so no entry is added to it.
        HttpUtil.executeGet(HTTPURL + "/?service=Home.getConfig", HttpUtil.getHttpParams(), mCallBack);
    }

    //获取历史中奖记录
    public static void getLatelyList(String id,MyCallBack mCallBack){
        // History is looked up by goods_id only, with no user fields.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("goods_id", id);
        HttpUtil.executeGet(HTTPURL + "/?service=Live.getLatelyList", httpParams, mCallBack);
    }

    //获取房间达人列表
    public static void getWaWaRaRenList(String id,MyCallBack mCallBack){
        // The id argument is sent under liveuid for the master list.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("liveuid", id);
        HttpUtil.executeGet(HTTPURL + "/?service=Live.getMasterList", httpParams, mCallBack);
    }

    //获取娃娃列表
    public static void getDolls(MyCallBack mCallBack){
        // Only uid and token are sent; there is no school id.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.getDolls", httpParams, mCallBack);
    }

    //娃娃邮寄
    public static void wawaPostage(WaWaPostBean wawaPostBean,MyCallBack mCallBack){
        // Copies each shipping field from the bean one to one. type is the only field converted
        // with +"".
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("id", wawaPostBean.getId());
        httpParams.put("contacts", wawaPostBean.getContacts());
        httpParams.put("mobile", wawaPostBean.getMobile());
        httpParams.put("province", wawaPostBean.getProvince());
        httpParams.put("city", wawaPostBean.getCity());
        httpParams.put("addr", wawaPostBean.getAddr());
        httpParams.put("type", wawaPostBean.getType()+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.DollsPostage", httpParams, mCallBack);
    }

    //兑换娃娃
    public static void wawaExchange(String id,MyCallBack mCallBack){
        // id+"" leaves a String id unchanged, except that a null id becomes the text "null".
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("id", id+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.DollsExchange", httpParams, mCallBack);
    }

    //获取邮费信息
    public static void getUserExpress(String id,MyCallBack mCallBack){
        // Sends the uid without a token. The query is appended straight after HTTPURL, without the
        // "/" the other service calls use.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("id", id);
        HttpUtil.executeGet(HTTPURL + "?service=Dolls.postage", httpParams, mCallBack);
    }

    //获取排行奖励
    public static void getReward(MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executeGet(HTTPURL + "/?service=Rank.GetReward", httpParams, mCallBack);
    }

    //获取排行榜
    public static void getRanklist(int p,MyCallBack mCallBack){
        // Rank-list pages are numbered under the key p, not page.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("p", p+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Rank.GetRanklist", httpParams, mCallBack);
    }

    //排行奖励规则
    public static void getOrderReward(MyCallBack mCallBack){
        // The rules request sends the uid but no token.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.executeGet(HTTPURL + "?service=Rank.rankRules", httpParams, mCallBack);
    }

    //膜拜
    public static void setWorship(String id,MyCallBack mCallBack){
        // touid names the user being worshipped, while uid and token identify the caller.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("touid", id);
        HttpUtil.executeGet(HTTPURL + "/?service=Rank.SetWorship", httpParams, mCallBack);
    }

    //获取礼品寄存列表
    public static void getDollsDeposit(int p,MyCallBack mCallBack){
        // The deposit, deliver, receipt and exchange lists share one shape: school id,
        // credentials, and a page number under p.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("p", p+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.getDollsDeposit", httpParams, mCallBack);
    }
    //获取礼品待发货列表
    public static void getDollsDeliver(int p,MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("p", p+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.getDollsDeliver", httpParams, mCallBack);
    }

    //获取待领取列表
    public static void getDollsReceipt(int p,MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("p", p+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.getDollsReceipt", httpParams, mCallBack);
    }
    //获取所有娃娃列表
    public static void getDollsAll(int p,MyCallBack mCallBack){
        // Unlike the sibling Dolls lists, this one sends the page number under page rather than p.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("page", p+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.getDollsAll", httpParams, mCallBack);
    }
    //获取兑换列表
    public static void getDollsExchange(int p,MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("p", p+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.getDollsExchange", httpParams, mCallBack);
    }
    //BaseUserInfo
    public static void getBaseUserInfo(MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executeGet(HTTPURL + "/?service=User.getBaseInfo", httpParams, mCallBack);
    }
    //删除兑换订单
    public static void delDollsExchange(String id,MyCallBack mCallBack){
        // Both deletions are sent by GET, keyed by the record id.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("id", id+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.delDollsExchange", httpParams, mCallBack);
    }
    //删除待领取订单
    public static void delDollsReceipt(String id,MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("id", id+"");
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.delDollsReceipt", httpParams, mCallBack);
    }
    //接收礼品
    public static void accept( MyCallBack mCallBack){
        // Accepting sends no record id, only the school id and credentials.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Me.accept", httpParams, mCallBack);
    }

    //获取礼品详情
    public static void getDollsDetail(String id, MyCallBack mCallBack){
        // The detail and confirm-receipt calls send uid and id, but neither a school id nor a
        // token.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("id", id);
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.detail", httpParams, mCallBack);
    }
    //确定领取礼品
    public static void getConfirmReceipt(String id,MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("id", id);
        HttpUtil.executeGet(HTTPURL + "?service=Dolls.dollsReceipt", httpParams, mCallBack);
    }
    //获取邮费支付信息
    public static void getPostPayment( MyCallBack mCallBack){
        // Sends credentials only, with no school id.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executeGet(HTTPURL + "/?service=Dolls.GetPayment", httpParams, mCallBack);
    }
    //获取余额
    public static void getBonus( MyCallBack mCallBack){
    // Same school id, uid and token as getBaseUserInfo; only the User service name differs.
    httpParams = HttpUtil.getHttpParams();
    httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
    httpParams.put("uid", App.getInstance().getUid());
    httpParams.put("token", App.getInstance().getToken());
    HttpUtil.executeGet(HTTPURL + "/?service=User.Bonus", httpParams, mCallBack);
    }
    //已使用优惠券
    public static void getAlreadyUseCoupon(MyCallBack mCallBack){
        // The three coupon lists hit fixed REST paths (used, unUsed, expire) with school id and
        // uid and no token.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.executeGet("https://www.dollmachine.example/api/user/coupons/used", httpParams, mCallBack);
    }

    //可用优惠券
    public static void getNoUseCoupon(MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.executeGet("https://www.dollmachine.example/api/user/coupons/unUsed", httpParams, mCallBack);
    }

    //过期优惠券
    public static void getOutCoupon( MyCallBack mCallBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.executeGet("https://www.dollmachine.example/api/user/coupons/expire", httpParams, mCallBack);
    }

    //获取登录验证码
    public static void getValidateCode(String phone,MyCallBack callBack){
        // The phone number is sent under mobile; no school id or user fields are included.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("mobile",phone);
        HttpUtil.executeGet(HTTPURL+ "/?service=Login.getCode", httpParams, callBack);
    }
    //登录
    public static void login(String phone,String code,MyCallBack callBack){
        // Login sends the phone under user_login together with the code and school id. Nothing in
        // this method stores a uid or token in App.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("user_login",phone);
        httpParams.put("code",code);
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.executeGet(HTTPURL+ "/?service=Login.userLogin", httpParams, callBack);
    }
    //学校
    public static void getSchool(MyCallBack callBack){
        // Only the school id is sent, to a fixed REST path.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.executeGet("https://www.dollmachine.example/api/school", httpParams, callBack);
    }
    //token
    public static void getToken(String uid, MyCallBack mCallBack){
        // uid is written into the URL query (uid "123" gives ?uid=123) and is also put into the
        // parameter set.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", uid);
        HttpUtil.executeGet("https://www.dollmachine.example/api/user/token?uid="+uid, httpParams, mCallBack);
    }
    //获取是否是代理
    public static void isAgent(MyCallBack callBack){
        // Agent status and agent setting both go through /appapi/ by POST; setAgent additionally
        // sends code.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Me.isAgent", httpParams, callBack);
    }
    //设置代理上级
    public static void setAgent(String code,MyCallBack callBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        httpParams.put("token", App.getInstance().getToken());
        httpParams.put("code", code);
        HttpUtil.executePost(HTTPURL + "/appapi/?service=Me.setAgent", httpParams, callBack);
    }
    //用户邀请信息
    public static void getUserRecommend(MyCallBack callBack){
        // The two recommend lookups send the same keys and differ only in path.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.executeGet("https://www.dollmachine.example/api/ucenter/recommend", httpParams, callBack);
    }
    //获取邀请人信息
    public static void getRecommend(MyCallBack callBack){
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.executeGet("https://www.dollmachine.example/api/recommend/", httpParams, callBack);
    }
    //获取新下单发货单号
    public static void getNewExpress(MyCallBack callBack){
        // Sends school id and uid, with no token, to a fixed REST path.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        httpParams.put("uid", App.getInstance().getUid());
        HttpUtil.executeGet("https://www.dollmachine.example/api/ucenter/order/express", httpParams, callBack);
    }
    //校验uid token
    public static void ifToken(String uid,String token,MyCallBack callBack){
        // Checks the uid and token pair passed in by the caller, not the pair App holds.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("uid", uid);
        httpParams.put("token", token);
        HttpUtil.executeGet(HTTPURL+ "/?service=User.iftoken", httpParams, callBack);
    }
    //微信登录
    public static void loginByWx(String openid,String nicename,String avatar,MyCallBack callBack){
        // Third-party login fixes type to "wx" and sends openid, nicename and avatar as given,
        // together with the school id.
        httpParams = HttpUtil.getHttpParams();
        httpParams.put("openid", openid);
        httpParams.put("nicename", nicename);
        httpParams.put("avatar", avatar);
        httpParams.put("type","wx");
        httpParams.put("school_id", SharedPreferencesUtil.getInstance().readSchoolId()+"");
        HttpUtil.executeGet(HTTPURL+ "/?service=Login.userLoginByThird", httpParams, callBack);
    }

}

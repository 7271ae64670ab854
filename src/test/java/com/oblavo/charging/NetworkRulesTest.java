/*
 * Checks the request and model rules that sit underneath the screens. These cover what each
 * parameter object puts in its JSON body, what a RubbishInfo keeps through a Parcel, and how the
 * test server and the app's network layer answer refusals, including the account events posted on
 * the EventBus. The static helpers at the bottom set up accounts and orders by making blocking
 * calls to the app's own Retrofit AccountService, writing ids and tokens into
 * MVPApp.mvpApp.accountInfo. The order of steps matters, because the first test shows a parameter
 * object sends the account values held when it was built.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavo.charging.mvp.model.RubbishInfo;
import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.AccountService;
import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.entity.account.LoginResultBean;
import com.oblavo.charging.mvp.model.event.GoLoginEvent;
import com.oblavo.charging.mvp.model.event.RefreshAccountIdEvent;
import com.oblavo.charging.mvp.model.params.BaseParams;
import com.oblavo.charging.mvp.model.params.IBaseParams;
import com.oblavo.charging.mvp.model.params.OrderParams;
import com.oblavo.charging.mvp.model.params.PhoneNumLoginParams;
import com.oblavo.charging.mvp.model.params.RefreshAccountIdParams;
import com.oblavo.charging.mvp.model.params.SendSmsCodeParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NetworkRulesTest extends AppTestBase {

    @Test
    public void baseParamsBodyCarriesTheAccountHeldWhenBuiltAndTheSubclassFields() throws IOException {
        MVPApp.AccountInfo account = MVPApp.mvpApp.accountInfo;
        account.userId = "id-1";
        account.token = "tok-1";
        PhoneNumLoginParams login = new PhoneNumLoginParams("13900000000", "123456");
        RefreshAccountIdParams refresh = new RefreshAccountIdParams("13900000000", "tok-given");
        OrderParams order = new OrderParams("2", null, null);
        // Changed only after all three objects exist. Their bodies, written later, still carry
        // id-1 and tok-1, so the account is read at construction and not when the body is written.
        account.userId = "id-2";
        account.token = "tok-2";

        RequestBody loginBody = login.convert2RequestBody();
        // The body is declared as UTF-8 JSON.
        assertEquals("application/json; charset=utf-8", loginBody.contentType().toString());
        JsonObject json = body(login);
        assertEquals("id-1", json.get("accountId").getAsString());
        assertEquals("tok-1", json.get("token").getAsString());
        assertEquals("13900000000", json.get("phone").getAsString());
        assertEquals("123456", json.get("code").getAsString());

        json = body(refresh);
        assertEquals("id-1", json.get("accountId").getAsString());
        // A token passed to RefreshAccountIdParams replaces the account token in its body, while
        // the account id still comes from the account.
        assertEquals("tok-given", json.get("token").getAsString());
        assertEquals("13900000000", json.get("phoneNum").getAsString());

        json = body(order);
        assertEquals("2", json.get("productId").getAsString());
        // Null constructor arguments are left out of the body entirely rather than sent as JSON
        // nulls.
        assertFalse(json.has("orderNo"));
        assertFalse(json.has("payType"));
        // A BaseParams created after the change picks up id-2.
        assertEquals("id-2", body(new BaseParams()).get("accountId").getAsString());
    }

    @Test
    public void rubbishInfoKeepsItsFieldsThroughAParcelButNotTheIcon() throws ReflectiveOperationException {
        RubbishInfo info = new RubbishInfo();
        info.setAppName("Game");
        info.setPackageName("com.example.game");
        info.setProcessName("com.example.game:remote");
        info.setPath("/sdcard/Download/game.apk");
        info.setCacheSize(12.75);
        info.setChecked(true);
        // The icon is set only to show that it does not survive the round trip: the copy's icon is
        // null.
        info.setAppIcon(new ColorDrawable());

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start of the written data; without it, createFromParcel would begin
        // reading where writing stopped.
        parcel.setDataPosition(0);
        RubbishInfo copy = RubbishInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Game", copy.getAppName());
        assertEquals("com.example.game", copy.getPackageName());
        assertEquals("/sdcard/Download/game.apk", copy.getPath());
        // A delta of 0 demands exactly the same double back.
        assertEquals(12.75, copy.getCacheSize(), 0);
        assertTrue(copy.isChecked());
        assertNull(copy.getAppIcon());
        // processName has no getter.
        Field processName = RubbishInfo.class.getDeclaredField("processName");
        processName.setAccessible(true);
        assertEquals("com.example.game:remote", processName.get(copy));
    }

    @Test
    public void serverRefusalsAsTheAppSeesThem() {
        AccountService service = service();
        // Orders need an account; a phone login needs the visitor account first.
        BaseResponse<String> order = service.createOrder(new OrderParams("1", null, null).convert2RequestBody()).blockingFirst();
        assertRefused(order);
        String phone = "13900000043";
        assertRefused(service.phoneNumberLogin(new PhoneNumLoginParams(phone, "123456").convert2RequestBody()).blockingFirst());

        // A bad phone gets no code; a wrong code does not log in.
        assertRefused(service.sendSmsCode(new SendSmsCodeParams("1390000004").convert2RequestBody()).blockingFirst());
        // Eleven characters that start with 2 and end in a letter are refused too.
        assertRefused(service.sendSmsCode(new SendSmsCodeParams("2390000004x").convert2RequestBody()).blockingFirst());
        // The visitor login fills the shared account, which the requests that follow then send.
        visitorLogin();
        assertTrue(service.sendSmsCode(new SendSmsCodeParams(phone).convert2RequestBody()).blockingFirst().isSuccess());
        // Derives a code that differs from the sent one by adding one and wrapping at a million.
        // For example, 123456 becomes 123457 and 999999 becomes 000000, with %06d keeping the
        // leading zeros.
        String wrong = String.format("%06d", (Integer.parseInt(server.codeSentTo(phone)) + 1) % 1_000_000);
        assertRefused(service.phoneNumberLogin(new PhoneNumLoginParams(phone, wrong).convert2RequestBody()).blockingFirst());

        // An unknown account id (1001) and a wrong token (1002) each post their event.
        EventRecorder events = new EventRecorder();
        // Unregistered in the finally block, so the recorder does not stay on the default bus
        // after this test, even when an assertion fails.
        EventBus.getDefault().register(events);
        try {
            MVPApp.AccountInfo account = MVPApp.mvpApp.accountInfo;
            // The real id and token are saved so each case can be undone before the next one.
            String id = account.userId;
            String token = account.token;
            account.userId = "unknown-id";
            assertFalse(accountInfoOk());
            assertEquals(1, events.received.size());
            assertTrue(events.received.get(0) instanceof RefreshAccountIdEvent);

            account.userId = id;
            account.token = "wrong-token";
            assertFalse(accountInfoOk());
            assertEquals(2, events.received.size());
            assertTrue(events.received.get(1) instanceof GoLoginEvent);
            // Other refusals post nothing.
            account.token = token;
            // With the real token restored, the order for product 9 is refused, yet the event
            // count stays at two.
            assertRefused(service.createOrder(new OrderParams("9", null, null).convert2RequestBody()).blockingFirst());
            assertEquals(2, events.received.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** Receives the account events that the network layer posts. */
    public static class EventRecorder {
        /**
         * Keeps events in arrival order, which the index checks above rely on.
         */
        final List<Object> received = new ArrayList<>();

        @Subscriber
        public void onRefresh(RefreshAccountIdEvent event) {
            received.add(event);
        }

        @Subscriber
        public void onGoLogin(GoLoginEvent event) {
            received.add(event);
        }
    }

    /**
     * A refusal must be unsuccessful and must carry an error message; a null or empty message both
     * fail.
     */
    private static void assertRefused(BaseResponse<?> response) {
        assertFalse(response.isSuccess());
        assertFalse("a refusal says why", response.getErrorMsg() == null || response.getErrorMsg().isEmpty());
    }

    /**
     * Writes the request body into an Okio buffer and parses the UTF-8 text as a JSON object, so
     * tests compare fields rather than raw strings. A body that is not a JSON object throws.
     */
    private static JsonObject body(IBaseParams params) throws IOException {
        Buffer buffer = new Buffer();
        params.convert2RequestBody().writeTo(buffer);
        return JsonParser.parseString(buffer.readUtf8()).getAsJsonObject();
    }

    // Helpers shared with IntroAndMainTest: account set-up through the app's own Retrofit service.

    static AccountService service() {
        return ServiceManager.getInstance().obtainRetrofitService(AccountService.class);
    }

    static void visitorLogin() {
        // Stores the returned visitor id and token in the shared account, so every parameter
        // object built afterwards sends them.
        LoginResultBean visitor = service().visitorLogin(new BaseParams().convert2RequestBody()).blockingFirst().getResult();
        MVPApp.mvpApp.accountInfo.userId = visitor.getAccountId();
        MVPApp.mvpApp.accountInfo.token = visitor.getToken();
    }

    /** Visitor login, code, phone login; leaves MVPApp logged in as that phone. */
    static void loginByPhone(String phone) {
        // The visitor login must come first, since the server refuses a phone login without it.
        // The code the server recorded for the phone is then sent back to log in.
        visitorLogin();
        assertTrue(service().sendSmsCode(new SendSmsCodeParams(phone).convert2RequestBody()).blockingFirst().isSuccess());
        BaseResponse<LoginResultBean> login = service()
                .phoneNumberLogin(new PhoneNumLoginParams(phone, server.codeSentTo(phone)).convert2RequestBody()).blockingFirst();
        assertTrue(login.isSuccess());
        MVPApp.AccountInfo account = MVPApp.mvpApp.accountInfo;
        account.userId = login.getResult().getAccountId();
        account.token = login.getResult().getToken();
        account.phoneNum = phone;
        // Only the in-memory account is updated; this helper writes nothing to shared preferences.
        MVPApp.mvpApp.isLogin = true;
    }

    static String createOrder() {
        // Needs an account in MVPApp first, as the refusal test shows. It returns the result
        // string, which queryOrder takes as its order number.
        BaseResponse<String> order = service().createOrder(new OrderParams("1", null, null).convert2RequestBody()).blockingFirst();
        assertTrue(order.isSuccess());
        return order.getResult();
    }

    static void queryOrder(String orderNo) {
        // Only the order number is set; the other two fields are null and are therefore left out
        // of the body.
        assertTrue(service().getPayResult(new OrderParams(null, orderNo, null).convert2RequestBody()).blockingFirst().isSuccess());
    }

    static boolean accountInfoOk() {
        // Succeeds only while the shared account's id and token are accepted. As the refusal test
        // records, a failure here can also post RefreshAccountIdEvent or GoLoginEvent.
        return service().getUserInfo(new BaseParams().convert2RequestBody()).blockingFirst().isSuccess();
    }
}

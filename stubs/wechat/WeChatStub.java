/*
 * Call install before the app sends its request; answer replies at once, with no consent screen,
 * whereas the real WeChat asks the user first.
 */
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the WeChat app, a sign-in service that this machine lacks. Under Robolectric it is
 * installed as the package com.tencent.mm, signed with the certificate that the OpenSDK checks, and
 * answers the SDK's auth request as WeChat does: a SendAuth.Resp (a fresh code, or a refusal) sent
 * back through the SDK's own channel, MMessageActV2, to the app's wxapi.WXEntryActivity.
 */
public class WeChatStub {
    private static int codes;

    public static void install(Application app) throws ReflectiveOperationException {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        info.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Answers the auth request that the app last sent to WeChat, granted or refused, and starts the
     * activity that the answer is sent to; null when no request reached WeChat.
     */
    public static ActivityController<? extends Activity> answer(Application app, boolean grant) throws ClassNotFoundException {
        Intent request = shadowOf(app).getNextStartedActivity();
        while (request != null && !MMessageActV2.MM_ENTRY_PACKAGE_NAME.equals(request.getComponent().getPackageName())) {
            request = shadowOf(app).getNextStartedActivity();
        }
        if (request == null) return null;
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        resp.errCode = grant ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        // Codes here count up across calls (wx-code-1, then wx-code-2), while the real WeChat gets
        // them from its servers.
        if (grant) resp.code = "wx-code-" + ++codes;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra("_mmessage_appPackage");
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        }, args);
        Intent reply = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> target = Class.forName(reply.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(target, reply).setup();
    }
}

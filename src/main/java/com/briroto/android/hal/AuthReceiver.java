package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.briroto.android.common.Properties;
import com.briroto.android.common.PropertiesFactory;
import com.briroto.android.core.Factory;
import com.briroto.android.core.Logger;
import com.briroto.android.common.json.Json;

public class AuthReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context,Intent intent)
    {
        if ("com.briroto.android.hal.auth.REQUEST".equals(intent.getAction()))
        {
            try
            {
                // Find prefix from manifest
                String prefix = null;
                ActivityInfo info = context.getPackageManager().getReceiverInfo(new ComponentName(context,getClass()),PackageManager.GET_META_DATA);
                if ((null != info.metaData))
                    prefix = info.metaData.getString("briroto_prefix");

                // Get request body
                String body = intent.getStringExtra("body");
                Properties response_handler = Json.parse(body);
                String requester_pkg = response_handler.getString("requester_package");
                String requester_server = response_handler.getString("requester_server");
                if (!StringUtil.isEmpty(requester_server) && !context.getPackageName().equals(requester_pkg))
                {                    
                    // Extract signatures of the requesting app
                    Signature[] sigs = context.getPackageManager().getPackageInfo(requester_pkg,PackageManager.GET_SIGNATURES).signatures;
                    if (sigs.length > 0)
                    {
                        String[] sig_hashes = MessageCodec.getSignatureHashes(sigs);

                        // Get credentials for the requesting server
                        Platform session = ObjectFactory.newPlatform(context);
                        Properties temp_auth = Factory.newState().createRequest(session,prefix,requester_server);
                        if (null != temp_auth)
                        {
                            String sig = temp_auth.getString("key");
                            if (!StringUtil.isEmpty(sig))
                            {
                                // Build response
                                String un = temp_auth.getString("un");
                                String psw = temp_auth.getString("psw");
                                Properties params = PropertiesFactory.create(2);
                                params.putString("id",un);
                                params.putString("password",psw);
                                response_handler.remove("requester_server");
                                String encoded = MessageCodec.buildResponse(context,response_handler,sig_hashes,sig,params);

                                // Notify requester
                                Intent btn_intent = new Intent();
                                btn_intent.setAction("com.briroto.android.hal.auth.RESPONSE");
                                btn_intent.setPackage(requester_pkg);
                                btn_intent.putExtra("body",encoded);
                                context.sendBroadcast(btn_intent);
                            }
                        }
                    }
                }
            }
            catch (Throwable t)
            {
                Logger.logException(t,false);
            }
        }
    }
}

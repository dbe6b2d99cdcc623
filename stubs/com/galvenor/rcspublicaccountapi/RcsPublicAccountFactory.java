// Stand-in for the RCS public-account SDK's entry point: no public-account platform is reachable,
// so the user follows no account and searches find none (empty lists, code 0), and every request
// about one account answers ResultCode._100002 (platform not reachable).
package com.galvenor.rcspublicaccountapi;

import android.content.Context;

import com.galvenor.rcspublicaccountapi.bean.MenuList;
import com.galvenor.rcspublicaccountapi.bean.MsgContent;
import com.galvenor.rcspublicaccountapi.bean.PublicDetail;
import com.galvenor.rcspublicaccountapi.bean.PublicList;
import com.galvenor.rcspublicaccountapi.bean.PublicService;
import com.galvenor.rcspublicaccountapi.bean.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class RcsPublicAccountFactory {
    private static final String UNREACHABLE = "public-account platform not reachable";
    private static final RcsPublicAccountFactory INSTANCE = new RcsPublicAccountFactory();

    private String mHost;
    private String mTelUri;

    public static void init(Context context, String userAgent, String telUri, String sipUri, String appId, String host) {
        INSTANCE.mTelUri = telUri;
        INSTANCE.mHost = host;
    }

    public static RcsPublicAccountFactory getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return mHost;
    }

    public RcsPublicAccount getAPI() {
        return new RcsPublicAccount() {
            @Override
            public void addSubscribe(String paUuid, String timestamp, OnHttpResponse<String> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }

            @Override
            public void cancelSubscribe(String paUuid, String timestamp, OnHttpResponse<String> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }

            @Override
            public void complainPublic(String paUuid, int type, String reason, String data, String description,
                                       OnHttpResponse<PublicList> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }

            @Override
            public void queryUserSub(int order, int pagesize, int pagenum, String timestamp,
                                     OnHttpResponse<List<PublicList>> response) {
                response.onHttpResponse(ResultCode.SUCCESS, "", new ArrayList<PublicList>());
            }

            @Override
            public void getPublicServices(String timestamp, OnHttpResponse<PublicService> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }

            @Override
            public void getPublicDetail(String paUuid, String updatetime, OnHttpResponse<PublicDetail> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }

            @Override
            public void getPublicList(String keyword, int order, int pagesize, int pagenum,
                                      OnHttpResponse<List<PublicList>> response) {
                response.onHttpResponse(ResultCode.SUCCESS, "", new ArrayList<PublicList>());
            }

            @Override
            public void setAcceptStatus(String paUuid, int status, OnHttpResponse<String> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }

            @Override
            public void getPublicMenu(String paUuid, String timestamp, OnHttpResponse<MenuList> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }

            @Override
            public void getPreMessage(String paUuid, String timestamp, int order, int pagesize, int pagenum,
                                      OnHttpResponse<List<MsgContent>> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }
        };
    }
}

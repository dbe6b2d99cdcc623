// Stand-in for the RCS public-account SDK's platform API (the operator's public-account server cannot be had).
package com.galvenor.rcspublicaccountapi;

import com.galvenor.rcspublicaccountapi.bean.MenuList;
import com.galvenor.rcspublicaccountapi.bean.MsgContent;
import com.galvenor.rcspublicaccountapi.bean.PublicDetail;
import com.galvenor.rcspublicaccountapi.bean.PublicList;
import com.galvenor.rcspublicaccountapi.bean.PublicService;

import java.util.List;

public interface RcsPublicAccount {
    void addSubscribe(String paUuid, String timestamp, OnHttpResponse<String> response);

    void cancelSubscribe(String paUuid, String timestamp, OnHttpResponse<String> response);

    void complainPublic(String paUuid, int type, String reason, String data, String description,
                        OnHttpResponse<PublicList> response);

    void queryUserSub(int order, int pagesize, int pagenum, String timestamp, OnHttpResponse<List<PublicList>> response);

    void getPublicServices(String timestamp, OnHttpResponse<PublicService> response);

    void getPublicDetail(String paUuid, String updatetime, OnHttpResponse<PublicDetail> response);

    void getPublicList(String keyword, int order, int pagesize, int pagenum, OnHttpResponse<List<PublicList>> response);

    void setAcceptStatus(String paUuid, int status, OnHttpResponse<String> response);

    void getPublicMenu(String paUuid, String timestamp, OnHttpResponse<MenuList> response);

    void getPreMessage(String paUuid, String timestamp, int order, int pagesize, int pagenum,
                       OnHttpResponse<List<MsgContent>> response);
}

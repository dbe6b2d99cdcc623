// Stand-in for the RCS public-account SDK's entry point: the operator's public-account platform cannot be had, so
// this is a small platform of its own. Its books hold the accounts (added by addAccount, or seeded from the system
// property "rcs.publicaccount.seed": entries "pa_uuid|name|intro" separated by ';'), each with its menu and its past
// messages; which accounts each user (the tel uri given to init) follows and receives; and the complaints made.
// Searches match the keyword in an account's name or intro, whatever its case; an unknown account answers NO_SUCH_ACCOUNT.
package com.galvenor.rcspublicaccountapi;

import android.content.Context;

import com.galvenor.rcspublicaccountapi.bean.Menu;
import com.galvenor.rcspublicaccountapi.bean.MenuList;
import com.galvenor.rcspublicaccountapi.bean.MsgContent;
import com.galvenor.rcspublicaccountapi.bean.PublicDetail;
import com.galvenor.rcspublicaccountapi.bean.PublicList;
import com.galvenor.rcspublicaccountapi.bean.PublicService;
import com.galvenor.rcspublicaccountapi.bean.ResultCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RcsPublicAccountFactory {
    private static final String UNREACHABLE = "public-account platform not reachable";
    /** The platform's answer for an account it does not hold. */
    public static final int NO_SUCH_ACCOUNT = 104001;
    private static final RcsPublicAccountFactory INSTANCE = new RcsPublicAccountFactory();

    /** One account in the platform's books. */
    private static final class Account {
        String uuid;
        String name;
        String intro;
        int idtype;
        String updatetime = "1";
        final List<Menu> menu = new ArrayList<>();
        String menuTimestamp = "1";
        final List<MsgContent> messages = new ArrayList<>();
    }

    private static final Map<String, Account> sAccounts = new LinkedHashMap<>();
    private static final Map<String, Set<String>> sFollowing = new HashMap<>();
    private static final Map<String, Set<String>> sMuted = new HashMap<>();
    private static final List<String> sComplaints = new ArrayList<>();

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

    /** Puts an account in the platform's books (idtype 0 is an enterprise account, 1 a subscription account). */
    public static synchronized void addAccount(String paUuid, String name, String intro, int idtype) {
        Account a = new Account();
        a.uuid = paUuid;
        a.name = name;
        a.intro = intro;
        a.idtype = idtype;
        sAccounts.put(paUuid, a);
    }

    /** Adds a menu entry (type 0: a command sent to the account) to an account's menu. */
    public static synchronized void addMenu(String paUuid, String title, String commandid) {
        Account a = account(paUuid);
        Menu m = new Menu();
        m.setTitle(title);
        m.setCommandid(commandid);
        m.setPriority(a.menu.size());
        m.setOrder(a.menu.size());
        a.menu.add(m);
        a.menuTimestamp = String.valueOf(Integer.parseInt(a.menuTimestamp) + 1);
    }

    /** Adds a text the account sent (its past messages). */
    public static synchronized void addMessage(String paUuid, String text) {
        Account a = account(paUuid);
        MsgContent m = new MsgContent();
        m.setMsg_uuid(paUuid + "-" + (a.messages.size() + 1));
        m.setCreate_time(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).format(new Date()));
        m.setMedia_type("10");
        m.setText(text);
        a.messages.add(m);
    }

    /** The complaints received, as "pa_uuid|type|reason". */
    public static synchronized List<String> complaints() {
        return new ArrayList<>(sComplaints);
    }

    /** Empties the books. */
    public static synchronized void reset() {
        sAccounts.clear();
        sFollowing.clear();
        sMuted.clear();
        sComplaints.clear();
        sSeeded = false;
    }

    private static boolean sSeeded;

    private static Account account(String paUuid) {
        if (!sSeeded) {
            sSeeded = true;
            String seed = System.getProperty("rcs.publicaccount.seed", "");
            for (String entry : seed.split(";")) {
                String[] f = entry.split("\\|");
                if (f.length >= 2 && !sAccounts.containsKey(f[0])) {
                    addAccount(f[0], f[1], f.length > 2 ? f[2] : "", 1);
                }
            }
        }
        return paUuid == null ? null : sAccounts.get(paUuid.startsWith("sip:") ? paUuid.substring(4) : paUuid);
    }

    private Set<String> following() {
        String user = mTelUri == null ? "" : mTelUri;
        Set<String> set = sFollowing.get(user);
        if (set == null) {
            set = new HashSet<>();
            sFollowing.put(user, set);
        }
        return set;
    }

    private PublicList listItem(Account a) {
        PublicList p = new PublicList();
        p.setPa_uuid(a.uuid);
        p.setName(a.name);
        p.setIntro(a.intro);
        p.setIdtype(a.idtype);
        p.setUpdatetime(a.updatetime);
        p.setSubscribestatus(following().contains(a.uuid) ? 1 : 0);
        return p;
    }

    private static <T> ArrayList<T> page(List<T> all, int pagesize, int pagenum) {
        int from = Math.max(0, (pagenum - 1) * pagesize);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + pagesize, all.size())));
    }

    public RcsPublicAccount getAPI() {
        return new RcsPublicAccount() {
            @Override
            public void addSubscribe(String paUuid, String timestamp, OnHttpResponse<String> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    Account a = account(paUuid);
                    if (a != null) {
                        following().add(a.uuid);
                    }
                    response.onHttpResponse(a != null ? ResultCode.SUCCESS : NO_SUCH_ACCOUNT, "", null);
                }
            }

            @Override
            public void cancelSubscribe(String paUuid, String timestamp, OnHttpResponse<String> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    Account a = account(paUuid);
                    if (a != null) {
                        following().remove(a.uuid);
                    }
                    response.onHttpResponse(a != null ? ResultCode.SUCCESS : NO_SUCH_ACCOUNT, "", null);
                }
            }

            @Override
            public void complainPublic(String paUuid, int type, String reason, String data, String description,
                                       OnHttpResponse<PublicList> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    Account a = account(paUuid);
                    if (a != null) {
                        sComplaints.add(a.uuid + "|" + type + "|" + reason);
                    }
                    response.onHttpResponse(a != null ? ResultCode.SUCCESS : NO_SUCH_ACCOUNT, "", null);
                }
            }

            @Override
            public void queryUserSub(int order, int pagesize, int pagenum, String timestamp,
                                     OnHttpResponse<List<PublicList>> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    account(null);
                    List<PublicList> followed = new ArrayList<>();
                    for (Account a : sAccounts.values()) {
                        if (following().contains(a.uuid)) {
                            followed.add(listItem(a));
                        }
                    }
                    response.onHttpResponse(ResultCode.SUCCESS, "", page(followed, pagesize, pagenum));
                }
            }

            @Override
            public void getPublicServices(String timestamp, OnHttpResponse<PublicService> response) {
                response.onHttpResponse(ResultCode._100002, UNREACHABLE, null);
            }

            @Override
            public void getPublicDetail(String paUuid, String updatetime, OnHttpResponse<PublicDetail> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    Account a = account(paUuid);
                    if (a == null) {
                        response.onHttpResponse(NO_SUCH_ACCOUNT, "", null);
                        return;
                    }
                    String user = mTelUri == null ? "" : mTelUri;
                    PublicDetail d = new PublicDetail();
                    d.setPa_uuid(a.uuid);
                    d.setName(a.name);
                    d.setIntro(a.intro);
                    d.setIdtype(a.idtype);
                    d.setUpdatetime(a.updatetime);
                    d.setActivestatus(1);
                    d.setSubscribestatus(following().contains(a.uuid) ? 1 : 0);
                    d.setAcceptstatus(sMuted.containsKey(user) && sMuted.get(user).contains(a.uuid) ? 0 : 1);
                    response.onHttpResponse(ResultCode.SUCCESS, "", d);
                }
            }

            @Override
            public void getPublicList(String keyword, int order, int pagesize, int pagenum,
                                      OnHttpResponse<List<PublicList>> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    account(null);
                    List<PublicList> found = new ArrayList<>();
                    String word = keyword.toLowerCase(java.util.Locale.ROOT);
                    for (Account a : sAccounts.values()) {
                        if (a.name.toLowerCase(java.util.Locale.ROOT).contains(word)
                                || (a.intro != null && a.intro.toLowerCase(java.util.Locale.ROOT).contains(word))) {
                            found.add(listItem(a));
                        }
                    }
                    response.onHttpResponse(ResultCode.SUCCESS, "", page(found, pagesize, pagenum));
                }
            }

            @Override
            public void setAcceptStatus(String paUuid, int status, OnHttpResponse<String> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    Account a = account(paUuid);
                    if (a != null) {
                        String user = mTelUri == null ? "" : mTelUri;
                        if (!sMuted.containsKey(user)) {
                            sMuted.put(user, new HashSet<String>());
                        }
                        if (status == 0) {
                            sMuted.get(user).add(a.uuid);
                        } else {
                            sMuted.get(user).remove(a.uuid);
                        }
                    }
                    response.onHttpResponse(a != null ? ResultCode.SUCCESS : NO_SUCH_ACCOUNT, "", null);
                }
            }

            @Override
            public void getPublicMenu(String paUuid, String timestamp, OnHttpResponse<MenuList> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    Account a = account(paUuid);
                    if (a == null) {
                        response.onHttpResponse(NO_SUCH_ACCOUNT, "", null);
                        return;
                    }
                    MenuList menus = new MenuList();
                    menus.setMenuTimestamp(a.menuTimestamp);
                    menus.setMenuList(new ArrayList<>(a.menu));
                    response.onHttpResponse(ResultCode.SUCCESS, "", menus);
                }
            }

            @Override
            public void getPreMessage(String paUuid, String timestamp, int order, int pagesize, int pagenum,
                                      OnHttpResponse<List<MsgContent>> response) {
                synchronized (RcsPublicAccountFactory.class) {
                    Account a = account(paUuid);
                    response.onHttpResponse(a != null ? ResultCode.SUCCESS : NO_SUCH_ACCOUNT, "",
                            a != null ? page(a.messages, pagesize, pagenum) : null);
                }
            }
        };
    }
}
